// Stands in for the vendor Analytics SDK's Utils: only its Depth enum, the pair of delimiters
// (between entries, between key and value) used at each nesting level of the log strings.
package com.samsung.context.sdk.samsunganalytics.internal.util;

public class Utils {
    public enum Depth {
        ONE_DEPTH("\u0001", "\u0002"),
        TWO_DEPTH("\u0003", "\u0004"),
        THREE_DEPTH("\u0005", "\u0006");

        private final String collectionDLM;
        private final String keyValueDLM;

        Depth(String collectionDLM, String keyValueDLM) {
            this.collectionDLM = collectionDLM;
            this.keyValueDLM = keyValueDLM;
        }

        public String getCollectionDLM() {
            return collectionDLM;
        }

        public String getKeyValueDLM() {
            return keyValueDLM;
        }
    }
}
