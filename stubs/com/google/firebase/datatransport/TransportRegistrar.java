// Stand-in for Firebase's TransportRegistrar: each factory names the backend its events go to.
package com.google.firebase.datatransport;

import base.ComponentHost;
import transportcontext.TransportContexts;

public final class TransportRegistrar {
    public static Object a(ComponentHost container) {
        return TransportContexts.builder().setBackendName("cct").build();
    }

    public static Object b(ComponentHost container) {
        return TransportContexts.builder().setBackendName("cct_legacy").build();
    }

    public static Object c(ComponentHost container) {
        return TransportContexts.builder().setBackendName("cct_default").build();
    }
}
