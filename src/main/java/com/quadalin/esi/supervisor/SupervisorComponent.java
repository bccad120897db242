/*
 * Builds a SupervisorFactory on the actor system taken from the injected IActorSystemFactory when
 * activated, forwards root-actor creation to it, and publishes itself through a static instance.
 * setActorSystemFactory must run before activate, because activate reads the factory at once. The
 * create methods and deactivate need activate first, since supervisorFactory stays null until
 * then.
 */
package com.quadalin.esi.supervisor;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.quadalin.esi.service.IActorSystemFactory;

import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupervisorComponent implements ISupervisorFactory {
	
	private static final Logger LOG = LoggerFactory.getLogger(SupervisorComponent.class);

	private SupervisorFactory supervisorFactory;
	
	private ActorSystem actorSystem;
	
	private IActorSystemFactory actorSystemFactory;
	
	private static volatile SupervisorComponent instance;
	
	public void activate(BundleContext context) {
           actorSystem = actorSystemFactory.getActorSystem();
           
           supervisorFactory = new SupervisorFactory(actorSystem);
           
           // Set only after supervisorFactory is built, so a thread that reads it through the
           // volatile field also sees the factory.
           instance = this;
           
           LOG.info(SupervisorComponent.class.getSimpleName() + " activated");
	}
	
    /**
     * Stops the supervisor actors, so that a reactivation on the same actor system can create
     * them again; leaves instance in place, and only unsetActorSystemFactory clears fields.
     */
    public void deactivate(BundleContext context) {
		supervisorFactory.stopSupervisors();
		LOG.info(SupervisorComponent.class.getSimpleName() + " deactivated");
    }
	
	@Override
	public ActorRef createEsiRootActor(Props props, String name) {
		return supervisorFactory.createEsiRootActor(props, name);
	}

	@Override
	public ActorRef createPluginRootActor(Props props, String name) {
		return supervisorFactory.createPluginRootActor(props, name);
	}

    public void setActorSystemFactory(IActorSystemFactory actorSystemFactory) {
    	this.actorSystemFactory = actorSystemFactory;
    }
    
    /**
     * Clears the factory and the cached actor system but leaves supervisorFactory and instance,
     * which keep pointing at the old actor system.
     */
    public void unsetActorSystemFactory(IActorSystemFactory actorSystemFactory) {
        this.actorSystemFactory = null;
        this.actorSystem = null;
    }
    
    public ActorSystem getActorSystem() {
    	return actorSystem;
    }
	
	public static SupervisorComponent getInstance() {
		return instance;
	}
}
