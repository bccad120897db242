package com.quadalin.esi.supervisor;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.pattern.Patterns;

import com.quadalin.esi.service.IActorSystemFactory;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Example start of this bundle, standing in for the rest of the platform: it runs an embedded Felix
 * framework with Felix SCR and the built bundle, registers an IActorSystemFactory as the platform's
 * actor-system bundle would, and, as a plug-in would, creates an ESI and a plugin root actor for each
 * name given on the command line.
 */
public class Example {

	public static void main(String[] names) throws Exception {
		// These packages are exported from the class path. The installed bundles then share this
		// launcher's Akka, Scala and service classes, so the ActorSystem handed to them matches
		// their imports.
		Framework framework = new FrameworkFactory().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, "target/felix-cache",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "akka.actor;akka.pattern;akka.util;version=2.6.21,"
						+ "scala.concurrent;scala.concurrent.duration;version=2.13.0,org.slf4j;version=1.7.36,"
						+ "com.quadalin.esi.service;com.quadalin.esi.supervisor;version=1.0.0"));
		framework.start();
		BundleContext context = framework.getBundleContext();
		// target/osgi must exist, and the bundle system property must name the built jar.
		List<File> jars = new ArrayList<>(Arrays.asList(new File("target/osgi").listFiles()));
		jars.add(new File(System.getProperty("bundle")));
		List<Bundle> bundles = new ArrayList<>();
		for (File jar : jars) {
			bundles.add(context.installBundle(jar.toURI().toString()));
		}
		// Every bundle is installed before any starts, so imports among them resolve whatever the
		// start order.
		for (Bundle bundle : bundles) {
			bundle.start();
		}

		ActorSystem system = ActorSystem.create("platform");
		// This is registered after the bundles start. The supervisor component can only activate
		// once it appears, and the tracker waits up to 10 seconds for that.
		context.registerService(IActorSystemFactory.class, () -> system, null);
		ServiceTracker<ISupervisorFactory, ISupervisorFactory> tracker = new ServiceTracker<>(context, ISupervisorFactory.class, null);
		tracker.open();
		ISupervisorFactory factory = tracker.waitForService(10000);
		if (factory == null) {
			System.out.println("no ISupervisorFactory service");
		} else {
			Props echo = Props.create(SupervisorComponentTest.Echo.class);
			for (String name : names) {
				print(factory.createEsiRootActor(echo, name), name);
				print(factory.createPluginRootActor(echo, name), name);
			}
		}

		framework.stop();
		framework.waitForStop(10000);
		system.terminate();
		// Exit code 1 means the factory never appeared.
		System.exit(factory == null ? 1 : 0);
	}

	private static void print(ActorRef actor, String name) throws Exception {
		if (actor == null) {
			System.out.println(name + ": creation gave null");
		} else {
			// Waits at most 5 seconds. A timeout or failed reply is thrown out of main.
			Object reply = Patterns.ask(actor, "hello " + name, Duration.ofSeconds(5)).toCompletableFuture().get();
			System.out.println(actor.path() + " replied: " + reply);
		}
	}
}
