package d2;

/**
 * An event kept by the store that d_2 describes.
 */
public abstract class k_2 {
}
