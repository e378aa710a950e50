// Stand-in set-up for the platform's API server (build step): scans the app's sources for the https hosts it
// calls and writes a hosts file that sends them all to 127.0.0.1, and a self-signed certificate that names them.
package com.gallelia.stubs.api;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class FakeApiSetup {
	static final Pattern URL = Pattern.compile("https?://([A-Za-z0-9.-]+)");

	public static void main(String[] args) throws Exception {
		File dir = new File(args[0]);
		dir.mkdirs();
		TreeSet<String> hosts = new TreeSet<>();
		for (String root : args[1].split(",")) {
			try (Stream<java.nio.file.Path> files = Files.walk(new File(root).toPath())) {
				for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files.filter(Files::isRegularFile)::iterator) {
					Matcher m = URL.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
					while (m.find()) {
						if (m.group(1).matches("[0-9.]+")) System.out.println("FakeApiSetup: IP address left out: " + m.group(1));
						else hosts.add(m.group(1));
					}
				}
			}
		}
		hosts.add("localhost");
		try {
			hosts.add(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
			System.out.println("FakeApiSetup: no local host name: " + e);
		}
		StringBuilder lines = new StringBuilder();
		for (String h : hosts) lines.append("127.0.0.1 ").append(h).append('\n');
		File hostsFile = new File(dir, "hosts");
		File trust = new File(dir, "truststore.p12");
		if (trust.exists() && hostsFile.exists()
				&& new String(Files.readAllBytes(hostsFile.toPath()), StandardCharsets.UTF_8).equals(lines.toString())) return;
		Files.write(hostsFile.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder san = new StringBuilder("SAN=IP:127.0.0.1");
		for (String h : hosts) san.append(",DNS:").append(h);
		new File(dir, "server.p12").delete();
		trust.delete();
		keytool(dir, "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=api stand-in", "-ext", san.toString(), "-keystore", "server.p12", "-storetype", "PKCS12",
				"-storepass", "changeit", "-keypass", "changeit");
		keytool(dir, "-exportcert", "-alias", "api", "-keystore", "server.p12", "-storepass", "changeit", "-file", "api.cer");
		keytool(dir, "-importcert", "-noprompt", "-alias", "api", "-file", "api.cer", "-keystore", "truststore.p12",
				"-storetype", "PKCS12", "-storepass", "changeit");
		System.out.println("FakeApiSetup: " + hosts.size() + " hosts in " + hostsFile);
	}

	static void keytool(File dir, String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + "/bin/keytool");
		for (String a : args) cmd.add(a);
		Process p = new ProcessBuilder(cmd).directory(dir).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + cmd);
	}
}
