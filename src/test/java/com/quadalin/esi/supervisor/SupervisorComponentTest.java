/*
 * Tests SupervisorComponent on a fresh actor system per test, handing it that system through a
 * lambda factory before activate. Each test then creates ESI or plugin root actors, checks where
 * they sit in the actor tree and proves they run by a round trip through the Echo actor. The tests
 * also cover reactivation on the same system and creation that must fail with a null.
 */
package com.quadalin.esi.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.actor.UntypedAbstractActor;
import akka.pattern.Patterns;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SupervisorComponentTest {

	public static class Echo extends UntypedAbstractActor {
		@Override
		public void onReceive(Object message) {
			getSender().tell(message, getSelf());
		}
	}

	/**
	 * Props is immutable, so one instance can serve every creation.
	 */
	private static final Props ECHO = Props.create(Echo.class);

	private ActorSystem system;
	private SupervisorComponent component;

	@Before
	public void activate() {
		// A new system per test means a name used in one test cannot collide in the next.
		system = ActorSystem.create("test");
		component = new SupervisorComponent();
		component.setActorSystemFactory(() -> system);
		component.activate(null);
	}

	@After
	public void terminate() {
		system.terminate();
	}

	private static void assertAnswers(ActorRef actor) throws Exception {
		// Echo sends the received object back to the asker, so the reply must equal the sent
		// string.
		assertEquals("ping", Patterns.ask(actor, "ping", Duration.ofSeconds(5)).toCompletableFuture().get());
	}

	@Test
	public void createsEsiRootActor() throws Exception {
		ActorRef worker = component.createEsiRootActor(ECHO, "worker");

		assertEquals("/user/esi/worker", worker.path().toStringWithoutAddress());
		assertAnswers(worker);
		assertSame(component, SupervisorComponent.getInstance());
	}

	@Test
	public void createsPluginRootActorBesideEsiOne() throws Exception {
		assertNotNull(component.createEsiRootActor(ECHO, "worker"));
		ActorRef worker = component.createPluginRootActor(ECHO, "worker");

		assertEquals("/user/plugins/worker", worker.path().toStringWithoutAddress());
		assertAnswers(worker);
	}

	@Test
	public void reactivationOnTheSameSystemCreatesRootActorsAgain() throws Exception {
		assertNotNull(component.createEsiRootActor(ECHO, "worker"));
		assertNotNull(component.createPluginRootActor(ECHO, "worker"));
		// The new component can reuse the names only if deactivate has freed them in the system.
		component.deactivate(null);
		component = new SupervisorComponent();
		component.setActorSystemFactory(() -> system);
		component.activate(null);

		assertAnswers(component.createEsiRootActor(ECHO, "worker"));
		assertAnswers(component.createPluginRootActor(ECHO, "worker"));
	}

	@Test
	public void failedCreationGivesNullWithoutWaitingOutTheTimeout() {
		assertNotNull(component.createEsiRootActor(ECHO, "worker"));
		long start = System.currentTimeMillis();

		// A second "worker" under the same parent and an empty name are both rejected by Akka's
		// actorOf.
		assertNull(component.createEsiRootActor(ECHO, "worker"));
		assertNull(component.createEsiRootActor(ECHO, ""));
		// 2000 ms is below the 5000 ms ask timeout, so both nulls must come before any ask could
		// time out.
		assertTrue(System.currentTimeMillis() - start < 2000);
	}
}
