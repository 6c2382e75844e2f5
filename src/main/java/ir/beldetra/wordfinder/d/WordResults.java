/*
 * Pairs an array of names with an array of hints, keeping and returning the very arrays passed in,
 * so a caller's later changes show through.
 */
package ir.beldetra.wordfinder.d;

public class WordResults {
    private String[] names;
    private String[] hints;

    public WordResults(String[] fillNames, String[] fillHints) {
        names = fillNames;
        hints = fillHints;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getHints() {
        return hints;
    }
}
