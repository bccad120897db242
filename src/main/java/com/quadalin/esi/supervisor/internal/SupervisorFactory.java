package com.quadalin.esi.supervisor.internal;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.pattern.Patterns;
import akka.util.Timeout;

import com.quadalin.esi.common.a.Timeouts;
import com.quadalin.esi.supervisor.ISupervisorFactory;
import com.quadalin.esi.supervisor.SupervisorActor;
import com.quadalin.esi.supervisor.a.CreateActor;

import java.util.concurrent.TimeUnit;

import scala.concurrent.Await;

/**
 * Creates one supervisor per group, "esi" and "plugins", and places each root actor under the
 * matching one.
 */
public class SupervisorFactory implements ISupervisorFactory {

	private final ActorSystem actorSystem;
	
	private final static String PLUGINS_SUPERVISOR_NAME = "plugins";

	private volatile ActorRef esiSupervisor;
	private volatile ActorRef pluginSupervisor;
	
	SupervisorFactory(ActorSystem actorSystem) {
		this.actorSystem = actorSystem;
	}

	/**
	 * Lazy and synchronized so concurrent callers create the named supervisor once; a second
	 * actorOf with the same name would fail.
	 */
	private synchronized ActorRef getEsiSupervisor() {
		if (esiSupervisor == null) {
			esiSupervisor = actorSystem.actorOf(Props.create(SupervisorActor.class), ESI_SUPERVISOR_NAME);
		}
		return esiSupervisor;
	}

	private synchronized ActorRef getPluginSupervisor() {
		if (pluginSupervisor == null) {
			pluginSupervisor = actorSystem.actorOf(Props.create(SupervisorActor.class), PLUGINS_SUPERVISOR_NAME);
		}
		return pluginSupervisor;
	}
	
	/**
	 * Stops both supervisors, and with them their root actors, so that a factory built on the same
	 * actor system after reactivation can create them again under the same names.
	 */
	synchronized void stopSupervisors() {
		try {
			SupervisorActor.stop(actorSystem, esiSupervisor, pluginSupervisor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ActorRef createEsiRootActor(Props props, String actorName) {
		return createSupervisedActor(getEsiSupervisor(), props, actorName);
	}

	@Override
	public ActorRef createPluginRootActor(Props props, String actorName) {
		return createSupervisedActor(getPluginSupervisor(), props, actorName);
	}
	
	// Asks the supervisor to create the child actor and waits for its reference; null on failure.
	private ActorRef createSupervisedActor(ActorRef supervisor, Props props, String actorName) {
		// The same timeout bounds both the ask and the blocking wait.
		Timeout timeout = new Timeout(Timeouts.ASK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		ActorRef supervisedActor = null;
	    try {
			// Blocks the calling thread until the supervisor replies or the timeout expires.
			supervisedActor = (ActorRef)Await.result(Patterns.ask(supervisor, new CreateActor(props, actorName), timeout),
					timeout.duration());
		} catch (Exception e) {
			// Timeouts, failed creation and a reply that is not an ActorRef all end here and yield
			// null.
			e.printStackTrace();
		}
	    return supervisedActor;
	}

}
