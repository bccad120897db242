package com.quadalin.esi.supervisor;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.pattern.Patterns;
import akka.util.Timeout;

import com.quadalin.esi.common.a.Timeouts;
import com.quadalin.esi.supervisor.a.CreateActor;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.concurrent.Await;

/**
 * Lazily creates one supervisor actor per group and asks it to spawn root actors as its children.
 */
public class SupervisorFactory implements ISupervisorFactory {
	
	private static final Logger LOG = LoggerFactory.getLogger(SupervisorFactory.class);

	// the supervisor of all ESI root actors
	private volatile ActorRef esiSupervisor;

	// the supervisor of all plugin root actors
	private volatile ActorRef pluginSupervisor;
	
	private static final String PLUGINS_SUPERVISOR_NAME = "plugins";
	
	private final ActorSystem actorSystem;

	SupervisorFactory(ActorSystem actorSystem) {
		this.actorSystem = actorSystem;
	}

	/**
	 * Synchronized because actorOf throws if a second actor with the same name is created.
	 */
	private synchronized ActorRef getEsiSupervisor() {
		if(esiSupervisor == null) {
		   esiSupervisor = actorSystem.actorOf(Props.create(SupervisorActor.class), ESI_SUPERVISOR_NAME);
		}
		
		return esiSupervisor;
	}
	
	private synchronized ActorRef getPluginSupervisor() {
		if(pluginSupervisor == null) {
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
			LOG.error(e.getMessage(), e);
		}
	}
	
    @Override
	public ActorRef createEsiRootActor(Props props, String name) {
		return createSupervisedActor(getEsiSupervisor(), props, name);
	}

	@Override
	public ActorRef createPluginRootActor(Props props, String name) {
		return createSupervisedActor(getPluginSupervisor(), props, name);
	}

	/**
	 * Blocks the calling thread for up to Timeouts.ASK_TIMEOUT_MILLIS waiting for the supervisor's reply.
	 */
	private ActorRef createSupervisedActor(ActorRef supervisor, Props props, String name) {
	    Timeout timeout = new Timeout(Timeouts.ASK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

	    ActorRef result = null;
        // Timeouts, failed asks and a reply that is not an ActorRef are logged, and the method
        // returns null.
        try {
		    result = (ActorRef)Await.result(Patterns.ask(supervisor, 
		    		                     new CreateActor(props, name), 
		    		                     timeout), timeout.duration());

        } catch (Exception e) {
        	LOG.error(e.getMessage(), e);
        }
        
	    return result;
	 }
}
