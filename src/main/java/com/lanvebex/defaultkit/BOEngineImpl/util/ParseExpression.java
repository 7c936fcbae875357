/*
 * Recursive-descent parser: each method handles one precedence level and calls the next tighter
 * level for its operands. Each level loops to build left-associative BinaryExpression chains, and
 * unary and operand at the bottom create the UnaryExpression and leaf nodes. The caller's
 * StreamTokenizer is reconfigured and always holds the current, not yet consumed token. Every
 * level reads that token and calls next once it has used it.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Reads an expression from a tokenizer. Lowest first: "||" (or "|", OR), "&amp;&amp;" (or "&amp;", AND),
 * the comparisons "==" (or "="), "!=" (or "&lt;&gt;"), "&lt;", "&lt;=", "&gt;", "&gt;=", then "+" "-", then
 * "*" "/", then "!" (NOT) and "-" before an operand. An operand is a number, a text between
 * quotes, a variable (letters, digits, '.', '_', '/', ':', '$'), or an expression between
 * parentheses. Words of digits are numbers. Since '/' is part of variable names, a division
 * is written with blanks around its '/' ("a / b"; "a/b" is one variable).
 */
public class ParseExpression {

    private StreamTokenizer st;

    private ParseExpression(StreamTokenizer st0) {
        st = st0;
        // Clears the tokenizer's default number parsing and comment handling, so digits form words
        // and operand decides what counts as a number.
        st.resetSyntax();
        // Control characters and the blank separate tokens.
        st.whitespaceChars(0, ' ');
        st.wordChars('a', 'z');
        st.wordChars('A', 'Z');
        st.wordChars('0', '9');
        // Every character from 128 up is a word character, so names may use letters outside ASCII.
        st.wordChars(128, 0xFFFF);
        st.wordChars('.', '.');
        st.wordChars('_', '_');
        st.wordChars('/', '/');
        st.wordChars(':', ':');
        st.wordChars('$', '$');
        // A quoted text comes back with ttype set to its quote character and sval holding the text
        // without the quotes.
        st.quoteChar('"');
        st.quoteChar('\'');
    }

    /**
     * @return the expression the tokenizer reads, up to its end
     * @throws SyntaxError when the text is no expression
     */
    public static Expression expression(StreamTokenizer st) throws SyntaxError {
        ParseExpression p = new ParseExpression(st);
        p.next();
        Expression e = p.or();
        // Anything left over after a full expression is reported here, such as the stray ')' in
        // "a)".
        if (p.st.ttype != StreamTokenizer.TT_EOF)
            throw new SyntaxError("unexpected " + p.token());
        return e;
    }

    private void next() throws SyntaxError {
        try {
            st.nextToken();
        } catch (IOException e) {
            throw new SyntaxError(e.getMessage());
        }
    }

    private String token() {
        switch (st.ttype) {
            case StreamTokenizer.TT_EOF: return "end of expression";
            case StreamTokenizer.TT_WORD: return st.sval;
            case '"': case '\'': return "\"" + st.sval + "\"";
            default: return String.valueOf((char) st.ttype);
        }
    }

    private boolean isChar(char c) {
        return st.ttype == c;
    }

    private boolean isWord(String w) {
        return st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase(w);
    }

    private Expression or() throws SyntaxError {
        Expression e = and();
        // One or two bars, or the word OR in any case, mean the same thing: "a | b", "a || b" and
        // "a or b" all give "||".
        while (isChar('|') || isWord("OR")) {
            boolean bar = isChar('|');
            next();
            if (bar && isChar('|'))
                next();
            // The loop groups to the left: a || b || c becomes ((a || b) || c).
            e = new BinaryExpression("||", e, and());
        }
        return e;
    }

    private Expression and() throws SyntaxError {
        Expression e = comparison();
        while (isChar('&') || isWord("AND")) {
            boolean amp = isChar('&');
            next();
            if (amp && isChar('&'))
                next();
            e = new BinaryExpression("&&", e, comparison());
        }
        return e;
    }

    private Expression comparison() throws SyntaxError {
        Expression e = sum();
        while (true) {
            String op;
            if (isChar('=')) {
                next();
                // A single "=" means equality too.
                if (isChar('='))
                    next();
                op = "==";
            } else if (isChar('!')) {
                next();
                if (!isChar('='))
                    throw new SyntaxError("'=' expected after '!' instead of " + token());
                next();
                op = "!=";
            } else if (isChar('<')) {
                next();
                if (isChar('=')) {
                    next();
                    op = "<=";
                } else if (isChar('>')) {
                    next();
                    op = "!=";
                } else {
                    op = "<";
                }
            } else if (isChar('>')) {
                next();
                if (isChar('=')) {
                    next();
                    op = ">=";
                } else {
                    op = ">";
                }
            } else {
                return e;
            }
            // Comparisons chain to the left, so a < b < c compares the 1 or 0 of a < b with c.
            e = new BinaryExpression(op, e, sum());
        }
    }

    private Expression sum() throws SyntaxError {
        Expression e = product();
        while (isChar('+') || isChar('-')) {
            String op = isChar('+') ? "+" : "-";
            next();
            e = new BinaryExpression(op, e, product());
        }
        return e;
    }

    private Expression product() throws SyntaxError {
        Expression e = unary();
        // '/' belongs to variable names, so a division is a '/' standing alone between blanks
        while (isChar('*') || isChar('/') || isWord("/")) {
            // "a / b" yields the word "/" and divides. "a /b" yields the word "/b", which ends the
            // loop, and the parse then fails on it as an unexpected token.
            String op = isChar('*') ? "*" : "/";
            next();
            e = new BinaryExpression(op, e, unary());
        }
        return e;
    }

    private Expression unary() throws SyntaxError {
        // "!" and NOT recurse, so "!!x" and "not -x" nest.
        if (isChar('!') || isWord("NOT")) {
            next();
            return new UnaryExpression("!", unary());
        }
        // '-' is not a word character, so "a-b" is a subtraction and "-3" is a negation of the
        // constant 3.
        if (isChar('-')) {
            next();
            return new UnaryExpression("-", unary());
        }
        return operand();
    }

    private Expression operand() throws SyntaxError {
        Expression e;
        if (isChar('(')) {
            next();
            e = or();
            if (!isChar(')'))
                throw new SyntaxError("')' expected instead of " + token());
        } else if (isChar('"') || isChar('\'')) {
            e = new StringConstantExpression(st.sval);
        } else if (st.ttype == StreamTokenizer.TT_WORD) {
            String w = st.sval;
            // Only the first character decides: "3x" fails as a bad number, while ".5" starts with
            // '.' and becomes a variable.
            if (Character.isDigit(w.charAt(0))) {
                try {
                    e = new ConstantExpression(Double.parseDouble(w));
                } catch (NumberFormatException ex) {
                    throw new SyntaxError("bad number " + w);
                }
            } else {
                e = new VariableExpression(w);
            }
        } else {
            throw new SyntaxError("operand expected instead of " + token());
        }
        // Consumes the operand's last token (the ')' for a parenthesized expression), leaving the
        // following token current.
        next();
        return e;
    }
}
