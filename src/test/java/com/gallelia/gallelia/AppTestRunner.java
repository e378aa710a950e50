package com.gallelia.gallelia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with httpclient and the API stand-in left to the normal class loader (one server per JVM). */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("com.gallelia.stubs.").build();
	}
}
