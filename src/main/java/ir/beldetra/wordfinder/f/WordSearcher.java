/*
 * Finds dictionary words or names that can be spelled from the typed letters, backed by
 * WordDatabase. findWords and findNames query the database. Unless pattern mode is on, they drop
 * entries that need more of a letter than the input has, and findWords then groups the rest into
 * display lines. Any exception along the way yields an empty list, so a failure looks the same as
 * no matches.
 */
package ir.beldetra.wordfinder.f;

import android.content.Context;

import ir.beldetra.wordfinder.database.WordDatabase;
import ir.beldetra.wordfinder.d.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordSearcher {

    private Context context;

    public WordSearcher(Context newContext) {
        context = newContext;
    }

    // Keeps only words that can be built from the given letters
    private List<WordItem> filterByLetters(String text, List<WordItem> words, Boolean debugMode) {
        // Debug mode skips the letter check and returns the database list itself.
        if (debugMode) return words;

        List<WordItem> filteredWords = new ArrayList<WordItem>();
        List<Character> chars = new ArrayList<>();
        for (char ch : text.toCharArray()) {
            // Either alef form counts as both
            if (ch == '\u0627' || ch == '\u0622') {
                // Each alef typed adds one of each form, so a word may use either form once per
                // alef typed.
                chars.add('\u0627');
                ch = '\u0622';
            }
            chars.add(ch);
        }

        for (WordItem item : words) {
            boolean pass = true;
            char[] arr = item.getWord().toCharArray();

            List<Character> charListB = new ArrayList<>();
            for (char ch : arr) {
                charListB.add(ch);
            }

            // A word passes when no letter occurs in it more often than in the input; for example,
            // input "abc" rejects "aab", whose a appears twice against once.
            for (char ch : arr) {
                int countA = Collections.frequency(chars, ch);
                int countB = Collections.frequency(charListB, ch);
                if (countB > countA) {
                    pass = false;
                    break;
                }
            }

            if (pass) filteredWords.add(item);
        }

        return filteredWords;
    }

    // Joins words with a meaning into lines of five; words without one are merged with the shorter words they contain
    private List<WordItem> buildResultGroups(List<WordItem> newWords) {
        List<WordItem> meanedWords = new ArrayList<WordItem>(newWords);
        List<WordItem> wordsMainList = new ArrayList<WordItem>(newWords);
        List<WordItem> results = new ArrayList<>();

        for (WordItem item : newWords) {
            // getMeaning must not be null here. remove matches by identity, since WordItem has no
            // equals, and takes out the first such entry.
            if (item.getMeaning().equals(""))
                meanedWords.remove(item);
        }

        for (WordItem item : newWords) {
            if (!item.getMeaning().equals(""))
                wordsMainList.remove(item);
        }

        // Starts as the words without a meaning; entries merged into a longer word are removed,
        // and what remains is appended after the meaning lines.
        List<WordItem> singleWordList = new ArrayList<WordItem>(wordsMainList);

        String partOfSentence = "";
        // Words are joined with an Arabic comma and a space. At every fifth word the trailing
        // separator is cut and a line is emitted, so seven words give a line of five here and a
        // line of two below.
        for(int i = 1; i <= meanedWords.size(); i++) {
            WordItem current = meanedWords.get(i - 1);
            if(current != null) {
                partOfSentence = partOfSentence + current.getWord() + "\u060c ";
            }

            if(i % 5 == 0) {
                if(partOfSentence.substring(partOfSentence.length() - 2, partOfSentence.length()).equals("\u060c "))
                    partOfSentence = partOfSentence.substring(0, partOfSentence.length() - 2);
                results.add(new WordItem(partOfSentence));
                partOfSentence = "";
            }
        }

        if(!partOfSentence.equals("")) {
            if(partOfSentence.substring(partOfSentence.length() - 2, partOfSentence.length()).equals("\u060c "))
                partOfSentence = partOfSentence.substring(0, partOfSentence.length() - 2);
            if(!partOfSentence.equals(""))
                results.add(new WordItem(partOfSentence));
        }

        for (WordItem meanedItem : wordsMainList) {
            // Words shorter than three characters never absorb others, though they can still be
            // absorbed.
            if (meanedItem.getWord().length() < 3) continue;

            List<WordItem> relatedWords = new ArrayList<>();
            for (WordItem singleItem : wordsMainList) {
                if (!singleItem.getWord().equals(meanedItem.getWord()) && meanedItem.getWord().contains(singleItem.getWord())) {
                    // The copy keeps the text before the original is overwritten with "///", so
                    // later words no longer match it.
                    relatedWords.add(new WordItem(singleItem.getWord()));
                    singleWordList.remove(singleItem);
                    singleItem.setWord("///");
                }
            }
            StringBuilder mixedText = new StringBuilder(meanedItem.getWord());
            for (WordItem item: relatedWords) {
                mixedText.append("\u060c ");
                mixedText.append(item.getWord());
            }
            // Items are changed in place, caller's items included, so the outcome depends on
            // order. With cat, at, a in that order, cat becomes "cat" plus at and a; if at comes
            // before cat, at takes a and cat stands alone.
            int index = singleWordList.indexOf(meanedItem);
            if(index != -1)
                singleWordList.get(index).setWord(mixedText.toString());
        }

        for(WordItem item: singleWordList) {
            results.add(item);
        }
        return results;
    }

    public List<WordItem> findWords(String text, Boolean debugMode, Boolean patternMode) {
        List<WordItem> finalResult;
        WordDatabase wordDatabase = new WordDatabase(context);

        try {
            List<WordItem> result = wordDatabase.searchWords(text, patternMode);

            // Pattern mode returns the database matches unfiltered and ungrouped.
            if (patternMode)
                finalResult = result;
            else
                finalResult = buildResultGroups(filterByLetters(text, result, debugMode));
        } catch (Exception e) {
            finalResult = new ArrayList<WordItem>();
        }

        return finalResult;
    }

    public List<WordItem> findNames(String text, Boolean debugMode, Boolean patternMode) {
        List<WordItem> finalResult;
        WordDatabase wordDatabase = new WordDatabase(context);

        try {
            List<WordItem> result = wordDatabase.searchNames(text, patternMode);

            if (patternMode)
                finalResult = result;
            else
                finalResult = filterByLetters(text, result, debugMode);
        } catch (Exception e) {
            finalResult = new ArrayList<WordItem>();
        }

        return finalResult;
    }
}
