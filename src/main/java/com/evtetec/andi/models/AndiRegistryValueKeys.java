package com.evtetec.andi.models;

/**
 * An enum collection of the keys used in the Andi registry value map.
 */
public class AndiRegistryValueKeys {
    public enum KEYS {
        PANDIS("pandis");

        final String value;

        KEYS(String value) {
            this.value = value;
        }

        /**
         * Returns the raw key, so KEYS.PANDIS prints as "pandis".
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
}
