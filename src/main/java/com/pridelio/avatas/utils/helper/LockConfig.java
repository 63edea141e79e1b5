package com.pridelio.avatas.utils.helper;

import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.PrefUtils;

/**
 * The safety lock's state: the stored pattern, the security question, and whether the pattern was
 * drawn since the app last came to the foreground (in memory only).
 */
public class LockConfig {

    public static final PatternStore patternStore = new PatternStore();
    public static final LockState lockState = new LockState();
    public static final QuestionState questionState = new QuestionState();
    public static final Password password = new Password();
    public static final Question question = new Question();

    public static class PatternStore {
        public String get() {
            return PrefUtils.getString(PridelioApp.getInstance(), "LockPattern", null);
        }

        public void set(String pattern) {
            PrefUtils.putString(PridelioApp.getInstance(), "LockPattern", pattern);
        }

        /**
         * The pattern as the digits 1-9 of its cells.
         */
        public void setDigits(String digits) {
            PrefUtils.putString(PridelioApp.getInstance(), "LockPatternDigits", digits);
        }
    }

    public static class LockState {
        private boolean unlocked;

        public boolean get() {
            return unlocked;
        }

        public void set(boolean unlocked) {
            this.unlocked = unlocked;
        }
    }

    public static class QuestionState {
        public boolean get() {
            return PrefUtils.getBoolean(PridelioApp.getInstance(), "LockQuestionSet", false);
        }

        public void set(boolean isSet) {
            PrefUtils.putBoolean(PridelioApp.getInstance(), "LockQuestionSet", isSet);
        }
    }

    public static class Password {
        /**
         * A pattern is stored.
         */
        public boolean isSet() {
            return patternStore.get() != null;
        }
    }

    /**
     * The chosen security question (its index in R.array.pwd_questions) and its answer.
     */
    public static class Question {
        public int getIndex() {
            return PrefUtils.getInt(PridelioApp.getInstance(), "LockQuestion", 0);
        }

        public String getAnswer() {
            return PrefUtils.getString(PridelioApp.getInstance(), "LockAnswer", null);
        }

        public void set(int index, String answer) {
            PrefUtils.putInt(PridelioApp.getInstance(), "LockQuestion", index);
            PrefUtils.putString(PridelioApp.getInstance(), "LockAnswer", answer);
        }
    }
}
