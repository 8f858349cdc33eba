package cast.common.api;

/**
 * Descriptors of the client APIs.
 */
public final class ApiDescriptor {
    /**
     * Holds only nested types and cannot be instantiated.
     */
    private ApiDescriptor() {
    }

    /**
     * Names the client type that the calls of an API run against.
     */
    public static final class Key<C> {
    }
}
