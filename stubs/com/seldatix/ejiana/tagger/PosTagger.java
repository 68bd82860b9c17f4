/*
 * Stand-in for the maker's English part-of-speech tagger (com.seldatix.ejiana.tagger), which is not
 * available: it hands on to Apache OpenNLP and the English maxent model (Penn Treebank tags) from
 * the opennlp-postag-models package on the classpath.
 */
package com.seldatix.ejiana.tagger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTagFormat;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.tokenize.SimpleTokenizer;
import opennlp.tools.util.Span;

public class PosTagger {
	static POSModel _model = null;
	POSTaggerME _tagger = null;

	/**
	 * dicDir and option are kept for the callers; the model comes from the classpath.
	 */
	public void init(String dicDir, int option) {
		_tagger = new POSTaggerME(loadModel(), POSTagFormat.PENN);
	}

	static synchronized POSModel loadModel() {
		if (_model == null) {
			try (InputStream in = PosTagger.class.getResourceAsStream("/en-pos-maxent.bin")) {
				_model = new POSModel(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return _model;
	}

	public void analyze(EJianaBuffer buffer) {
		String text = new String(buffer.input);
		Span[] spans = SimpleTokenizer.INSTANCE.tokenizePos(text);
		int n = spans.length;
		String[] tokens = new String[n];
		for (int i = 0; i < n; i++) {
			tokens[i] = spans[i].getCoveredText(text).toString().toLowerCase();
		}
		String[] tags = _tagger.tag(tokens);

		buffer.nTerm = n;
		buffer.termStart = new int[n];
		buffer.termLength = new int[n];
		buffer.termTag = new int[n];
		buffer.stemStart = new int[n];
		buffer.stemLength = new int[n];
		StringBuilder stems = new StringBuilder();
		for (int i = 0; i < n; i++) {
			buffer.termStart[i] = spans[i].getStart();
			buffer.termLength[i] = spans[i].length();
			buffer.termTag[i] = TagSet.getTagNum(tags[i]);
			String s = stem(tokens[i].toUpperCase(), tags[i]);
			buffer.stemStart[i] = stems.length();
			buffer.stemLength[i] = s.length();
			stems.append(s);
		}
		buffer.stem = stems.toString().toCharArray();
	}

	/**
	 * "=" when the term is its own base form; for NNS and NNPS the singular in upper case.
	 */
	static String stem(String word, String tag) {
		if (!tag.equals("NNS") && !tag.equals("NNPS")) return "=";
		String s = word;
		if (word.endsWith("IES") && word.length() > 3) {
			s = word.substring(0, word.length() - 3) + "Y";
		} else if (word.endsWith("SES") || word.endsWith("XES") || word.endsWith("ZES")
				|| word.endsWith("CHES") || word.endsWith("SHES")) {
			s = word.substring(0, word.length() - 2);
		} else if (word.endsWith("S") && !word.endsWith("SS")) {
			s = word.substring(0, word.length() - 1);
		}
		return s.equals(word) ? "=" : s;
	}
}
