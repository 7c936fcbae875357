/*
 * Decides whether files and directories pass a filter expression written with '?' and '*'
 * wildcards. Each check wraps the name in a FileArgument or DirectoryArgument and hands it to the
 * Expression, with this object as the evaluator. Evaluate caches one Pattern per expression
 * string. It matches file names against the part after the last separator, and directory paths
 * segment by segment through TokenDir. With no filter, or when the expression is malformed,
 * everything passes.
 */
package com.lanvebex.catweb.fileDriver;

import java.util.Hashtable;

public class FileFilter implements Evaluator {
	// Constructor:
	/**
	 * Constructs a FileFilter from a filter expression and a path separator
	 */
	public FileFilter(String filter, char separator) {
		_separator = separator;
		// A null filter leaves _expression null, so both pass methods accept every entry.
		if (filter != null) {
			_expression = new Expression(
					(filter)
			);
		}
	}

	// Basic services:
	public boolean passFilter(String filename) {
		if (_expression == null)
			return true;
		else {
			FileArgument argument = new FileArgument();
			argument._string = filename;
			try {
				return _expression.Evaluate(this, argument);
			} catch (MalformedExpression ex) {
				// A malformed expression lets the entry through rather than hiding it.
				return true;
			}
		}
	}

	/**
	 * 
	 * @param directory the directory name
	 */
	public boolean passDirectoryFilter(String directory) {
		if (_expression == null)
			return true;
		else {
			DirectoryArgument argument = new DirectoryArgument();
			argument._string = directory;
			try {
				return _expression.Evaluate(this, argument);
			} catch (MalformedExpression ex) {
				return true;
			}
		}
	}

	/**
	 * Recursive wildcard match from the given positions: '?' consumes exactly one character and
	 * '*' consumes any run. For mask "a*c" and "abc", the star retries the rest "c" at index 1,
	 * which fails on 'b', then at index 2, which matches.
	 */
	static boolean passFilter(String mask, int maskIndex, String string, int stringIndex) {
		int maskLength = mask.length();
		int stringLength = string.length();
		while (maskIndex < maskLength) {
			char maskChar = mask.charAt(maskIndex++);
			switch (maskChar) {
			case '?':
				if (stringIndex==stringLength)
					return false;
				stringIndex += 1;
				break;
			case '*':
				if (maskIndex == maskLength) // Last character is a star
					return true;
				while (mask.charAt(maskIndex) == '*') {
					// pass "consecutive" stars
					if (++maskIndex == maskLength)
						return true;
				}
				while (stringIndex < stringLength) {
					// parse string while there are characters left
					if (passFilter(mask, maskIndex, string, stringIndex))
						return true;
					stringIndex += 1;
				}
				return false;
			default:
				if (stringIndex==stringLength)
					return false;
				char stringChar = string.charAt(stringIndex);
				if (maskChar != stringChar) {
					return false;
				} else
					stringIndex += 1;
			}
		}
		// Succeeds only if the whole string was consumed as well.
		return stringIndex==stringLength;
	}

	/**
	 * 
	 * @param parentPath
	 * @param filename
	 * @param isDirectory
	 * @return true if the entry passes the filter
	 */
	boolean passFilter(String parentPath, String filename, boolean isDirectory) {
		if (isDirectory) {
			// Directories are matched on their full path, files only on their bare name.
			String path = parentPath + _separator + filename;
			return passDirectoryFilter(path);
		}
		return passFilter(filename);
	}

	// Internal representation:
	private Hashtable _patterns = new Hashtable(); 
	private Expression _expression;
	private char _separator;
	
	private class FileArgument {
		public String _string;
	}
	private class DirectoryArgument {
		public String _string;
	}

	private class Pattern {
		// Internal representation:
		public String _fileFilter = null; // only last part is a file name filter
		public TokenDir _tokenDir = null; // directory name filter (contains
											// everything except the last part)

		// Constructor:
		public Pattern(String pattern, char separator) {
			if (pattern == null)
				return;
			String trimedPattern = pattern.trim();
			if (trimedPattern.length() == 0)
				return;
			
			int index = trimedPattern.lastIndexOf(separator);
			if (index == -1) {
				_fileFilter = trimedPattern;
				return;
			}
			String directoryPattern = trimedPattern.substring(0, index);
			if(index != trimedPattern.length()-1)
				_fileFilter = trimedPattern.substring(index + 1);
			_tokenDir = new TokenDir(directoryPattern, separator);
		}
	}

	// Evaluator
	// =========
	public boolean Evaluate(String expression, Object argument) {
		// Each distinct expression string is parsed into a Pattern only once.
		Pattern pattern = (Pattern) _patterns.get(expression);
		if (pattern == null) {
			pattern = new Pattern(expression, _separator);
			_patterns.put(expression, pattern);
		}
		if (argument instanceof FileArgument) {
			if (pattern._fileFilter == null)
				return true;
			return passFilter(pattern._fileFilter, 0, ((FileArgument) argument)._string, 0);
		} else if (argument instanceof DirectoryArgument) {
			if (pattern._tokenDir == null)
				return true;
			// The directory path is tokenized again on every call; only the pattern is cached.
			TokenDir tokenDir = new TokenDir(((DirectoryArgument) argument)._string, _separator);
			return (pattern._tokenDir.isPatternOf(tokenDir));
		}
		return true;
	}
}
