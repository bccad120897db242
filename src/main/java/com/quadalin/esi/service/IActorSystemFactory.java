package com.quadalin.esi.service;

import akka.actor.ActorSystem;

/**
 * Hands out the platform's actor system; the platform registers it as an OSGi service.
 */
public interface IActorSystemFactory {

	/**
	 * Its single abstract method lets a lambda such as () -> system implement it.
	 */
	ActorSystem getActorSystem();
}
