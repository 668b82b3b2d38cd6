package de.garvilor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.help.HelpSet;
import javax.help.Map;
import javax.help.NavigatorView;
import javax.help.TOCView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The help set behind Help &gt; Manual: found the way MenuItemHelpBookListener finds it, and every
 * entry of its table of contents leads to a page that exists.
 */
public class HelpSetTest {

	/** Name and class loader exactly as in MainWindowController.MenuItemHelpBookListener. */
	private static HelpSet loadLikeTheListener() throws Exception {
		final ClassLoader cl = MainWindowController.class.getClassLoader();
		final URL hsURL = HelpSet.findHelpSet(cl, "jhelpset.hs");
		assertNotNull("jhelpset.hs not found through the class loader", hsURL);
		return new HelpSet(cl, hsURL);
	}

	@Test
	public void helpSetIsFoundInEveryLanguageOfTheProgram() {
		// findHelpSet looks for jhelpset_<locale>.hs first and falls back to jhelpset.hs, so
		// the one German manual is found whatever the machine's locale is.
		final ClassLoader cl = MainWindowController.class.getClassLoader();
		for (Locale locale : new Locale[] { Locale.GERMANY, Locale.US, Locale.ROOT }) {
			assertNotNull("no help set for " + locale, HelpSet.findHelpSet(cl, "jhelpset.hs", locale));
		}
	}

	@Test
	public void everyTocTargetIsMappedToAnExistingPage() throws Exception {
		final HelpSet helpSet = loadLikeTheListener();
		assertFalse("help set has no title", helpSet.getTitle() == null || helpSet.getTitle().trim().isEmpty());

		final Map map = helpSet.getCombinedMap();
		assertNotNull("help set has no home ID", helpSet.getHomeID());
		assertTrue("home ID is not mapped", map.isValidID(helpSet.getHomeID().id, helpSet));
		assertPageExists(map.getURLFromID(helpSet.getHomeID()), helpSet.getHomeID().id);

		final NavigatorView view = helpSet.getNavigatorView("TOC");
		assertTrue("no TOC view", view instanceof TOCView);
		final URL tocURL = new URL(helpSet.getHelpSetURL(), (String) view.getParameters().get("data"));

		final List<String> targets = tocTargets(tocURL);
		assertFalse("toc.xml has no target", targets.isEmpty());
		for (String target : targets) {
			assertTrue("TOC target not in the map: " + target, map.isValidID(target, helpSet));
			assertPageExists(map.getURLFromID(Map.ID.create(target, helpSet)), target);
		}

		// JavaHelp's own reading of the TOC sees the same entries.
		final DefaultMutableTreeNode root = ((TOCView) view).getDataAsTree();
		int items = 0;
		for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); e.nextElement()) {
			items++;
		}
		assertEquals("TOC entries read by JavaHelp", targets.size(), items - 1);

		// and every page of the map exists too
		for (Enumeration<?> ids = map.getAllIDs(); ids.hasMoreElements();) {
			final Map.ID id = (Map.ID) ids.nextElement();
			assertPageExists(map.getURLFromID(id), id.id);
		}
	}

	/** The target attribute of every tocitem, read with a plain XML parser. */
	private static List<String> tocTargets(URL tocURL) throws Exception {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		final DocumentBuilder builder = factory.newDocumentBuilder();
		// the DOCTYPE names the DTD by URL; it is not fetched
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		final NodeList items;
		try (InputStream in = tocURL.openStream()) {
			items = builder.parse(in).getElementsByTagName("tocitem");
		}
		final List<String> targets = new ArrayList<>();
		for (int i = 0; i < items.getLength(); i++) {
			final String target = ((Element) items.item(i)).getAttribute("target");
			assertFalse("tocitem without target: " + ((Element) items.item(i)).getAttribute("text"),
					target.isEmpty());
			targets.add(target);
		}
		return targets;
	}

	private static void assertPageExists(URL url, String id) {
		assertNotNull("no URL for " + id, url);
		try (InputStream in = url.openStream()) {
			assertTrue("empty page for " + id + ": " + url, in.read() != -1);
		} catch (IOException e) {
			fail("no page for " + id + ": " + url + " (" + e + ")");
		}
	}
}
