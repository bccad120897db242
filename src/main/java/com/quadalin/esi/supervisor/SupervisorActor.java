package com.quadalin.esi.supervisor;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Identify;
import akka.actor.Status;
import akka.actor.UntypedAbstractActor;
import akka.pattern.Patterns;
import akka.util.Timeout;

import com.quadalin.esi.common.a.Timeouts;
import com.quadalin.esi.supervisor.a.CreateActor;

import java.util.concurrent.TimeUnit;

import scala.concurrent.Await;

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
				// actorOf throws at once on a duplicate or invalid name. Catching it here sends a
				// failure back, so the asker does not wait out its timeout.
				reply = getContext().actorOf(request.getProps(), request.getName());
			} catch (Exception e) {
				reply = new Status.Failure(e);
			}
			getSender().tell(reply, getSelf());
		} else {
			unhandled(message);
		}
	}

	/**
	 * Stops the given supervisors (null ones are skipped), and with them their root actors, and waits
	 * until their names can be used again in the actor system.
	 */
	public static void stop(ActorSystem actorSystem, ActorRef... supervisors) throws Exception {
		// Each supervisor gets up to 5000 ms to stop, and the Identify gets another 5000 ms. A
		// timeout is thrown from Await.result.
		Timeout timeout = new Timeout(Timeouts.ASK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		for (ActorRef supervisor : supervisors) {
			if (supervisor != null) {
				// Supervisors stop one after another. Each one's root actors stop before it
				// terminates.
				Await.result(Patterns.gracefulStop(supervisor, timeout.duration()), timeout.duration());
			}
		}
		// The guardian frees the names only when it handles the supervisors' termination, which
		// it does before it answers this Identify.
		Await.result(Patterns.ask(actorSystem.actorSelection("/user"), new Identify(null), timeout),
				timeout.duration());
	}
}
