/*
 * Checks that Parser tags words, joins them into phrases by its junction rules and keeps stop
 * words out of phrases. It also drives JuncRule and merge directly with a small rule file, showing
 * that each rule applies only at its own level and that merge applies levels from lowest to
 * highest.
 */
package com.seldatix.kisti.patent.keyword.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ParserTest {

	/**
	 * Renders each node as (lexical)/type, separated by spaces.
	 */
	static String phrases(TreeNode[] nodes) {
		String s = "";
		for (TreeNode n : nodes) s += "(" + n.lexical + ")/" + n.type + " ";
		return s.trim();
	}

	/** The stop-word table is not reachable with the default settings, so the file's stop words apply. */
	@Test
	public void analyzeJoinsByRulesAndKeepsStopWordsOut() throws Exception {
		Parser parser = new Parser("./", 0);
		// METHOD is mapped to STW by the shipped parser data.
		assertEquals("STW", parser._convertLexMap.get("METHOD"));

		TreeNode[] nodes = parser.analyze("OPERATING TEMPERATURE OF LITHIUM-ION BATTERY METHOD");
		// OF stays alone as a preposition, and METHOD stands apart as a stop word rather than
		// joining the preceding phrase.
		assertEquals("(OPERATING TEMPERATURE)/NP (OF)/IN (LITHIUM-ION BATTERY)/NP (METHOD)/STW", phrases(nodes));
		assertEquals("LITHIUM-ION BATTERY", nodes[2].stem);
		// The noun list holds only the nouns inside phrases, with LITHIUM-ION split at the hyphen;
		// OPERATING and the stop word METHOD are absent.
		assertEquals("[TEMPERATURE, LITHIUM, ION, BATTERY]", parser.getNounList().toString());

		ArrayList<TreeNode> leaves = new ArrayList<TreeNode>();
		nodes[2].toArray(leaves);
		// Leaf collection keeps the hyphen as its own node.
		assertEquals("[LITHIUM, -, ION, BATTERY]", leaves.toString());

		nodes = parser.analyze("CARBON NANOMATERIALS");
		assertEquals("(CARBON NANOMATERIALS)/NP", phrases(nodes));
		assertEquals("CARBON NANOMATERIAL", nodes[0].stem);

		java.util.HashMap<String, String> stopWords = new java.util.HashMap<String, String>();
		stopWords.put("CARBON", "STW");
		// Replacing the map makes CARBON a stop word, which splits the earlier phrase.
		parser.setConvertLexMap(stopWords);
		assertEquals("(CARBON)/STW (NANOMATERIALS)/NP", phrases(parser.analyze("CARBON NANOMATERIALS")));
	}

	@Test
	public void juncRuleKeepsLevelsApartAndMergeAppliesLowerLevelsFirst(@TempDir Path dir) throws Exception {
		Path rules = dir.resolve("rules.lst");
		// Each rule line is level, left type, right type and result type; lines starting with #
		// are skipped.
		Files.writeString(rules, "# comment\n0\tA\tB\tX\n1\tX\tC\tY\n2\tY\tD\tZ\n");
		JuncRule rule = new JuncRule(1);
		rule.load(rules.toString());
		// A rule matches only at the level it was loaded with, so the same pair returns null at
		// level 1.
		assertEquals("X", rule.match("A", "B", 0));
		assertNull(rule.match("A", "B", 1));
		assertEquals("Y", rule.match("X", "C", 1));
		assertNull(rule.match("Y", "D", 1));

		Parser parser = new Parser("./", 0);
		// Swaps in the small rule set so merge uses only these three rules.
		parser._rule = rule;
		TreeNode[] nodes = {new TreeNode("A", 0, 0, "a", "A"), new TreeNode("B", 1, 1, "b", "B"),
				new TreeNode("C", 2, 2, "c", "C"), new TreeNode("D", 3, 3, "d", "D")};
		// Level 0 joins only A+B into X.
		assertEquals("(a b)/X (c)/C (d)/D", phrases(parser.merge(nodes, 0)));
		TreeNode[] merged = parser.merge(nodes, 1);
		// Level 1 first joins A+B into X and then X+C into Y; the level-2 rule Y+D is not used.
		assertEquals("(a b c)/Y (d)/D", phrases(merged));
		// The merged node prints its join history as nested pairs.
		assertEquals("((a) + (b)) + (c)", merged[0].toString());
	}
}
