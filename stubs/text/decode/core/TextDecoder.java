package text.decode.core;

import java.io.IOException;

/**
 * Stands in for the outside novel-text decoder (text.decode.core) that PageFactory calls on
 * chapter text. The API server replacement sends the text as it stores it, so this returns what
 * it is given.
 */
public class TextDecoder {
    private static final TextDecoder INSTANCE = new TextDecoder();

    public static TextDecoder getInstance() {
        return INSTANCE;
    }

    public String decode(String text) throws IOException {
        return text;
    }
}
