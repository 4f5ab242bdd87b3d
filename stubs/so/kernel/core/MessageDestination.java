/*
 * Stand-in for the document kernel's message destination: what an error can be shown on.
 */
package so.kernel.core;

public interface MessageDestination {
}
