/*
 * Three outcome values for a request: good, timed out or invalid.
 */
package framework.download2;

public enum ResultStatus {
    Good,
    Timeout,
    Invalid,
}
