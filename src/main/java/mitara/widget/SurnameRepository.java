package mitara.widget;

import java.util.List;

/**
 * Repository for surname.
 */
public interface SurnameRepository {
    /**
     * @param word word
     */
    List lookup(String word);

    /**
     * Records the selected surname.
     *
     * @param surname it's surname
     */
    void recordSelection(String surname);
}
