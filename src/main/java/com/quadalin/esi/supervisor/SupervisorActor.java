package com.quadalin.esi.supervisor;

import akka.actor.Status;
import akka.actor.UntypedAbstractActor;

import com.quadalin.esi.supervisor.a.CreateActor;

/**
 * Parent of the root actors of one group: creates each requested child and replies with its
 * ActorRef, or with a Status.Failure when the child cannot be created.
 */
public class SupervisorActor extends UntypedAbstractActor {

	@Override
	public void onReceive(Object message) {
		if (message instanceof CreateActor) {
			CreateActor request = (CreateActor) message;
			Object reply;
			try {
				reply = getContext().actorOf(request.getProps(), request.getName());
			} catch (Exception e) {
				reply = new Status.Failure(e);
			}
			getSender().tell(reply, getSelf());
		} else {
			unhandled(message);
		}
	}
}
