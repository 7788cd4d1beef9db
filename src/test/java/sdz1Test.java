/*
 * Checks that sdz1 turns a plain-text question list into one Android layout per questionnaire
 * under XML/ and into Java snippet text files under java/. Each test writes the shared QUESTIONS
 * text to target/, runs the generator through runOnTestQuestions, and then reads the outputs back;
 * ids parses a layout so elements can be looked up by their android:id. The XML and java folders
 * are recreated before every test, and the generator writes into them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Runs sdz1 from the repository root with the shipped templates, as the README's start does. */
public class sdz1Test {

	/**
	 * Each question is a text line followed by answers written as text$d$a; "--" starts a new
	 * question and "---" a new questionnaire. For example, badly$2$3 is answer 2 of question 0, so
	 * it becomes q1_0_2 and sets dq1_0 = 2 and aq1_0 = 3.
	 */
	private static final String QUESTIONS = String.join("\n",
			"Sleep?", "well$0$1", "badly$2$3", "--",
			"Food?", "fine$0$0", "poor$1$2", "---",
			"Calm?", "yes$0$0", "no$4$5", "-----");

	@Before
	public void makeFolders() {
		// The generator does not create these folders, and writing into a missing folder throws
		// UncheckedIOException.
		new File("XML").mkdirs();
		new File("java").mkdirs();
	}

	private static void runOnTestQuestions() throws Exception {
		// The target folder must already exist, or writeString fails before sdz1 runs.
		Files.writeString(Paths.get("target/test-questions.txt"), QUESTIONS);
		sdz1.QuizzMaker("target/test-questions.txt");
	}

	/** Parses a layout, so it must be well-formed, and maps each android:id to its element. */
	private static Map<String, Element> ids(String file) throws Exception {
		// The default factory is not namespace-aware, so "android:id" is read as a literal
		// attribute name; "*" returns every element in document order.
		NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file))
				.getElementsByTagName("*");
		Map<String, Element> byId = new HashMap<>();
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			// An element without an id yields "", so all such elements share the "" key and only
			// the last one is kept.
			byId.put(e.getAttribute("android:id").replace("@+id/", ""), e);
		}
		return byId;
	}

	@Test
	public void mainClearsOldLayoutsButKeepsFolders() throws Exception {
		// This subfolder checks that main deletes old layout files but leaves directories; delete
		// returns true only if the folder still exists and is empty.
		new File("XML/keep").mkdirs();
		Files.writeString(Paths.get("XML/questionnaire9.xml"), "old");
		// With no arguments, main runs on the shipped templates.
		sdz1.main(new String[0]);
		assertFalse(new File("XML/questionnaire9.xml").exists());
		assertTrue(new File("XML/keep").delete());
		assertEquals("quest number 1", ids("XML/questionnaire1.xml").get("q1_-1").getAttribute("android:text"));
	}

	@Test
	public void layoutsHoldOneScreenPerQuestionnaire() throws Exception {
		runOnTestQuestions();
		Map<String, Element> q1 = ids("XML/questionnaire1.xml");
		assertEquals("quest number 1", q1.get("q1_-1").getAttribute("android:text"));
		Element group = q1.get("q1_0");
		assertEquals("RadioGroup", group.getTagName());
		assertEquals("@id/q1_-1", group.getAttribute("android:layout_below"));
		// Whitespace text nodes sit between elements, so this walks back to the element before the
		// group, which holds the question text.
		Node text = group.getPreviousSibling();
		while (!(text instanceof Element)) {
			text = text.getPreviousSibling();
		}
		assertEquals("Sleep?", ((Element) text).getAttribute("android:text"));
		assertSame(group, q1.get("q1_0_2").getParentNode());
		assertEquals("well", q1.get("q1_0_1").getAttribute("android:text"));
		// The first answer of each group starts checked, and the others start unchecked.
		assertEquals("true", q1.get("q1_0_1").getAttribute("android:checked"));
		assertEquals("badly", q1.get("q1_0_2").getAttribute("android:text"));
		assertEquals("false", q1.get("q1_0_2").getAttribute("android:checked"));
		assertTrue(q1.containsKey("quest1"));
		// "--" starts the next question of the same questionnaire.
		assertEquals("@id/q1_0", q1.get("q1_1").getAttribute("android:layout_below"));
		assertEquals("true", q1.get("q1_1_1").getAttribute("android:checked"));
		// "---" starts the next questionnaire, with its questions counted from 0 again.
		Map<String, Element> q2 = ids("XML/questionnaire2.xml");
		assertEquals("@id/q2_-1", q2.get("q2_0").getAttribute("android:layout_below"));
		assertEquals("no", q2.get("q2_0_2").getAttribute("android:text"));
		assertTrue(q2.containsKey("quest2"));
		assertFalse(new File("XML/questionnaire3.xml").exists());
		// A missing questions file or output folder fails the run instead of passing unnoticed.
		assertThrows(UncheckedIOException.class, () -> sdz1.QuizzMaker("target/no-such-questions.txt"));
		assertThrows(UncheckedIOException.class, () -> sdz1.ecrireFichier("target/no-such-folder/q.xml", List.of("x")));
	}

	@Test
	public void sharedPrefBlocksAreSplitByQuestionnaire() throws Exception {
		runOnTestQuestions();
		// Each questionnaire gets its own block, separated by a "-----" line, so two
		// questionnaires give two parts.
		String[] parts = Files.readString(Paths.get("java/sharedPref.txt")).split("\n-----\n");
		assertEquals(2, parts.length);
		assertTrue(parts[0].contains("findViewById(R.id.q1_0)"));
		assertTrue(parts[0].contains("findViewById(R.id.q1_1)"));
		assertTrue(parts[1].contains("getInt(\"q2_0\""));
		assertTrue(parts[1].contains("putInt(\"q2_0\""));
		assertFalse(parts[1].contains("?1"));
	}

	@Test
	public void deprAnxSetsTheCheckedAnswersPoints() throws Exception {
		runOnTestQuestions();
		String listener = Files.readString(Paths.get("java/depr_anx.txt"));
		// The exact text pins both the line layout and the order of the depression and anxiety
		// points.
		assertTrue(listener.contains("if (checkedId == R.id.q1_0_2) {\ndq1_0 = 2;\naq1_0 = 3;\n}"));
		assertTrue(listener.contains("if (checkedId == R.id.q2_0_2) {\ndq2_0 = 4;\naq2_0 = 5;\n}"));
		assertTrue(listener.endsWith("}\n}}};"));
	}

	@Test
	public void declarationsAndTotalsNameEveryQuestion() throws Exception {
		runOnTestQuestions();
		// Declarations list the d and a variables question by question; each total sums one kind
		// across all questionnaires in file order.
		assertEquals(List.of("private int dq1_0,aq1_0,dq1_1,aq1_1,dq2_0,aq2_0;",
				"int depressionScore =dq1_0+dq1_1+dq2_0;",
				"int anxietyScore =aq1_0+aq1_1+aq2_0;"),
				Files.readAllLines(Paths.get("java/declare_int_and_depr.txt")));
	}
}
