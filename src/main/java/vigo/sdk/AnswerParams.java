/*
 * Turns a survey answer into a URL query fragment with answers, answer_text and scenario
 * parameters. In DEFAULT mode the answers are the 1-based positions of the checked items joined by
 * an encoded comma, and answer_text holds their escaped, URL-encoded texts. CROSS_PRESSED and
 * BACK_PRESSED send -1 or -2 as the answers and no answer_text.
 */
package vigo.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

class AnswerParams extends PlaybackMetadata
{
    private final List<Boolean> checkedStates;
    private final List<String> answerTexts;
    private final AnswerMode mode;

    AnswerParams(List<Boolean> checkedStates, List<String> answerTexts, AnswerMode mode, String scenario)
    {
        this.checkedStates = checkedStates;
        this.answerTexts = answerTexts;
        this.mode = mode;
        // The scenario key is kept in the inherited label field, which getName appends
        // URL-encoded; a null label is sent as the text null.
        this.label = scenario;
    }

    public enum AnswerMode { DEFAULT, CROSS_PRESSED, BACK_PRESSED }

    @Override
    Integer getCode() {return null;}

    @Override
    String getName()
    {
        StringBuilder urlBuilderAnswers = new StringBuilder();
        StringBuilder urlBuilderAnswerText = new StringBuilder();


        switch (mode)
        {
            case CROSS_PRESSED:         // if user pressed cross button
                urlBuilderAnswers.append("-1");
                break;
            case BACK_PRESSED:       // if user pressed back button
                urlBuilderAnswers.append("-2");
                break;
            case DEFAULT:
                // else, loop through card items and create answer and answer_text sections of url
                for(int i = 0; i < checkedStates.size(); i++)
                {
                    // checkedStates and answerTexts are read by the same index, so answerTexts
                    // must be at least as long as checkedStates.
                    if(checkedStates.get(i)) // if answer is checked
                    {
                        // if added previous answer/answer_text for a previous item, add %2C (comma)
                        if(urlBuilderAnswers.length() != 0) urlBuilderAnswers.append("%2C");
                        if(urlBuilderAnswerText.length() != 0) urlBuilderAnswerText.append("%2C");

                        // Example: states [true,false,true] with texts a,b / x / c give answers
                        // 1%2C3 and answer_text a%5C%2Cb%2Cc. The separator is appended already
                        // encoded while each escaped text is encoded, so a comma inside a text
                        // arrives as backslash-comma and stays distinct from a separator.
                        urlBuilderAnswers.append(i + 1);
                        // escape backslashes and commas with a preceding backslash
                        String answer = answerTexts.get(i).replace("\\", "\\\\").replace(",", "\\,");
                        urlBuilderAnswerText.append(encode(answer));
                    }
                }

                // If nothing is checked, the fragment still carries both parameters with empty
                // values: &answers=&answer_text=.
                urlBuilderAnswers.append("&answer_text=");
                urlBuilderAnswers.append(urlBuilderAnswerText);
                break;
        }

        urlBuilderAnswers.insert(0, "&answers=");

        urlBuilderAnswers.append("&scenario=");
        urlBuilderAnswers.append(encode(String.valueOf(label)));

        return urlBuilderAnswers.toString();
    }

    private static String encode(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
