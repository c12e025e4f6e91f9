package com.draberen.feedbackhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The unsent description and email, kept while the feedback screen is away.
 */
class FeedbackDraft {
    private final SharedPreferences prefs;

    FeedbackDraft(Context context) {
        // Private file "feedback_draft"; clear() empties this file only, so no other preferences
        // are touched.
        prefs = context.getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
    }

    /**
     * Null when no draft was saved or after clear(); the same holds for getEmail().
     */
    String getDescription() {
        return prefs.getString("description", null);
    }

    String getEmail() {
        return prefs.getString("email", null);
    }

    /**
     * apply() writes in the background, but a read right after it already sees the new values.
     */
    void save(String description, String email) {
        prefs.edit().putString("description", description).putString("email", email).apply();
    }

    void clear() {
        prefs.edit().clear().apply();
    }
}
