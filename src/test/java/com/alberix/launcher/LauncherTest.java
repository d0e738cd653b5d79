/*
 * Runs the launcher against a local HTTP site served from a temporary folder. Before each test,
 * the site gets app.jar, data.txt and a Version.def built from them, and the launcher.remote
 * property points at the server. Tests then call setup, then checkVersion, then installNovelties
 * or launch, in that order, and inspect the working folder. That folder is shared and persistent,
 * so every test starts by clearing what earlier runs left there.
 */
package com.alberix.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

// Le site de téléchargement : un HttpServer du JDK sur 127.0.0.1 ; l'installation : le dossier de travail des tests
class LauncherTest
{
	@TempDir
	Path			site;
	HttpServer		server;
	Path			installFolder	= Paths.get(System.getProperty("user.dir"));
	
	@BeforeEach
	void
				startSite() throws Exception
	{
		// The working folder is not temporary, so files from earlier runs would make an install
		// look done or make a rollback check fail.
		for (String aName : new String[] { "Version.def", "app.jar", "data.txt", "temp" })
		{
			TestSupport.delete(installFolder.resolve(aName));
		}
		Files.writeString(site.resolve("app.jar"), "app");
		Files.writeString(site.resolve("data.txt"), "data");
		
		// The definition must be created after both files are written, so that it lists app.jar
		// and data.txt.
		Location aLocal = new LocationDirectory();
		aLocal.setPath(site.toString());
		LocationManager aManager = new LocationManager();
		aManager.setLocal(aLocal);
		Release aRelease = new Release();
		aRelease.setDefinitionName("Version.def");
		aRelease.setLocationManager(aManager);
		aRelease.createDefinition();
		
		// Port 0 lets the system choose a free port; the real port is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", aExchange ->
		{
			// Dropping the leading slash maps a request such as /app.jar to site/app.jar.
			Path aFile = site.resolve(aExchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(aFile))
			{
				aExchange.sendResponseHeaders(200, Files.size(aFile));
				try (OutputStream aOut = aExchange.getResponseBody())
				{
					Files.copy(aFile, aOut);
				}
			}
			else
			{
				// A length of -1 sends the 404 with no body, which is how the launcher sees a
				// missing file.
				aExchange.sendResponseHeaders(404, -1);
			}
			aExchange.close();
		});
		server.start();
		System.setProperty("launcher.remote", "http://127.0.0.1:" + server.getAddress().getPort());
	}
	
	@AfterEach
	void
				stopSite()
	{
		server.stop(0);
		// Clearing the property keeps the URL of a stopped server from reaching other tests.
		System.clearProperty("launcher.remote");
	}
	
	@Test
	void
				installsTheNoveltiesFromTheSite() throws Exception
	{
		LauncherTester aLauncher = new LauncherTester();
		aLauncher.setup();
		aLauncher.checkVersion();
		
		assertTrue(aLauncher.installNovelties());
		
		assertEquals("app", Files.readString(installFolder.resolve("app.jar")));
		assertEquals("data", Files.readString(installFolder.resolve("data.txt")));
		assertEquals(Files.readString(site.resolve("Version.def")), Files.readString(installFolder.resolve("Version.def")));
		assertFalse(Files.exists(installFolder.resolve("temp")));
		// Once the site's definition is installed locally, a second check finds no difference and
		// sets no delta.
		aLauncher.checkVersion();
		assertNull(aLauncher.deltaRelease);
	}
	
	@Test
	void
				fileMissingOnTheSiteRollsBack() throws Exception
	{
		// Appends a component that has no file on the site, so its download gets a 404 and the
		// whole install must be rolled back.
		Files.writeString(site.resolve("Version.def"), "missing.txt;1;NO SUB PATH!\n", StandardOpenOption.APPEND);
		LauncherTester aLauncher = new LauncherTester();
		aLauncher.setup();
		aLauncher.checkVersion();
		
		assertFalse(aLauncher.installNovelties());
		
		assertFalse(Files.exists(installFolder.resolve("app.jar")));
		assertFalse(Files.exists(installFolder.resolve("data.txt")));
		assertFalse(Files.exists(installFolder.resolve("Version.def")));
		// A rollback must leave no component in the prepared state.
		for (Component aComponent : aLauncher.deltaRelease.components.values())
		{
			assertFalse(aComponent.isPrepared());
		}
	}
	
	@Test
	void
				failedInstallKeepsTheOldDefinition() throws Exception
	{
		// app.jar ne peut pas remplacer un dossier non vide
		Files.createDirectories(installFolder.resolve("app.jar").resolve("in"));
		LauncherTester aLauncher = new LauncherTester();
		aLauncher.setup();
		aLauncher.checkVersion();
		
		assertFalse(aLauncher.installNovelties());
		
		assertFalse(Files.exists(installFolder.resolve("Version.def")));
	}
	
	@Test
	void
				unreachableSiteOffersNoUpdate()
	{
		// Nothing listens on port 1, so the connection fails and the check must end with no delta
		// rather than an exception.
		System.setProperty("launcher.remote", "http://127.0.0.1:1");
		LauncherTester aLauncher = new LauncherTester();
		aLauncher.setup();
		aLauncher.checkVersion();
		
		assertNull(aLauncher.deltaRelease);
	}
	
	/**
	 * Writes a BlockEngine.jar that holds only a manifest; its class path entries point at the
	 * compiled main and test classes, so the jar starts aMain.
	 */
	String
				launch(Class<?> aMain) throws Exception
	{
		// BlockEngine.jar : un jar qui lance aMain depuis les classes compilées
		Manifest aManifest = new Manifest();
		aManifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		aManifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, aMain.getName());
		aManifest.getMainAttributes().put(Attributes.Name.CLASS_PATH,
				Component.class.getProtectionDomain().getCodeSource().getLocation() + " "
				+ LauncherTest.class.getProtectionDomain().getCodeSource().getLocation());
		new JarOutputStream(Files.newOutputStream(installFolder.resolve("BlockEngine.jar")), aManifest).close();
		
		try
		{
			// Returns whatever the launched process printed, as relayed through System.out.
			return TestSupport.capture(() -> new LauncherTester().launch());
		}
		finally
		{
			// LaunchDetacher change user.dir
			System.setProperty("user.dir", installFolder.toString());
		}
	}
	
	@Test
	void
				launchRelaysWhatTheApplicationPrints() throws Exception
	{
		String aOut = launch(Component.class);
		
		assertTrue(aOut.contains("BlockEngine.jar;21211121;root//subpath1//subpath2"), aOut);
	}
	
	// Une application qui écrit plus que le tampon d'un tube sur sa sortie d'erreur
	static class LoudApplication
	{
		public static void
					main(String[] aArgs)
		{
			// 1 << 18 is 262144 characters; the child can only finish and print done if the
			// launcher keeps reading its error stream.
			System.err.print("e".repeat(1 << 18));
			System.out.println("done");
		}
	}
	
	@Test
	void
				launchDoesNotHangOnALoudErrorStream()
	{
		// A preemptive timeout stops the test after 60 seconds rather than letting a blocked
		// launch hang the build.
		String aOut = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> launch(LoudApplication.class));
		
		assertTrue(aOut.contains("done"));
	}
}
