package com.quaveno.baoyue.common;

import com.quaveno.baoyue.R;

public class Constants {

    /**
     * The stored sex codes; getValue() is the label's string resource.
     */
    public enum SexEnume {
        M(R.string.sex_male), F(R.string.sex_female);

        private final int value;

        SexEnume(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
