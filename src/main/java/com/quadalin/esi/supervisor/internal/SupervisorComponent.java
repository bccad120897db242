/*
 * Exposes creation of supervised root actors as a component whose lifecycle follows the injected
 * actor system. The actor system comes from setActorSystemFactory, activate builds a
 * SupervisorFactory on it and publishes this instance, and the create methods delegate to that
 * factory. deactivate stops both supervisors so that a later activation can recreate them.
 */
package com.quadalin.esi.supervisor.internal;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;

import com.quadalin.esi.service.IActorSystemFactory;
import com.quadalin.esi.supervisor.ISupervisorFactory;

import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupervisorComponent implements ISupervisorFactory {

    private static final Logger LOG = LoggerFactory.getLogger(SupervisorComponent.class);

    private SupervisorFactory supervisorFactory;
    /**
     * Must be set before activate runs, because the factory copies this reference when it is
     * built.
     */
    private ActorSystem actorSystem;

    /**
     * Stays null until the first activation, so getInstance returns null before then.
     */
    private static volatile SupervisorComponent instance;
    
    public void activate(ComponentContext componentContext) {
        supervisorFactory = new SupervisorFactory(actorSystem);
        instance = this;
        
        LOG.info(SupervisorComponent.class.getSimpleName() + " activated");
    }

    /**
     * Stops the supervisor actors, so that a reactivation on the same actor system can create
     * them again.
     */
    public void deactivate(ComponentContext componentContext) {
        supervisorFactory.stopSupervisors();
        LOG.info(SupervisorComponent.class.getSimpleName() + " deactivated");
    }
    
    @Override
    public ActorRef createEsiRootActor(Props props, String name) {
        // Returns null if the supervisor does not answer within the ask timeout or the creation
        // fails.
        return supervisorFactory.createEsiRootActor(props, name);
    }

    @Override
    public ActorRef createPluginRootActor(Props props, String name) {
        return supervisorFactory.createPluginRootActor(props, name);
    }
    
    public void setActorSystemFactory(IActorSystemFactory iActorSystemFactory) {
        actorSystem = iActorSystemFactory.getActorSystem();
    }

    public void unsetActorSystemFactory(IActorSystemFactory iActorSystemFactory) {
        actorSystem = null;
    }
    
    public ActorSystem getActorSystem() {
        return actorSystem;
    }
    
    public static SupervisorComponent getInstance() {
        return instance;
    }
}
