/* Stand-in for the Arutana ad SDK: why no ad came (see Arutana.java). */
package io.dearone.arutana;

public enum ArutanaErrorCode {
    NO_AD
}
