/*
 * Message pairing Props and a name; SupervisorFactory asks a supervisor with it and waits for the
 * created ActorRef.
 */
package com.quadalin.esi.supervisor.a;

import akka.actor.Props;

/**
 * The request to create the root actor.
 */
public class CreateActor {

	private final Props props;
	private final String name;

	public CreateActor(Props props, String name) {
		this.props = props;
		this.name = name;
	}
	
	public Props getProps() {
		return props;
	}
	
	public String getName() {
		return name;
	}
}
