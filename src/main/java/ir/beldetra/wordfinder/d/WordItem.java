/*
 * Holds one word and an optional meaning. The meaning stays null after either constructor until
 * setMeaning is called, and the word may hold several words joined into one display line.
 */
package ir.beldetra.wordfinder.d;

public class WordItem {
    private String word;
    private String meaning;

    public WordItem() {
    }

    public WordItem(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
