package ir.beldetra.wordfinder.d;

public class WordResults {
    private String[] words;
    private String[] hints;

    public WordResults(String[] fillWords, String[] fillHints) {
        words = fillWords;
        hints = fillHints;
    }

    public String[] getWords() {
        return words;
    }

    public String[] getHints() {
        return hints;
    }
}
