package com.quadalin.esi.supervisor;

import akka.actor.ActorRef;
import akka.actor.Props;

public interface ISupervisorFactory {
	
	/**
	 * Actor name of the ESI supervisor; the plugin supervisor uses a separate name, so the two
	 * never collide.
	 */
	static final String ESI_SUPERVISOR_NAME = "esi";
	
	/**
	 * Creates root actor under the plugin supervisor.
	 */
	ActorRef createPluginRootActor(Props props, String name);

	/**
	 * Creates root actor under the ESI supervisor.
	 */
	ActorRef createEsiRootActor(Props props, String name);
}
