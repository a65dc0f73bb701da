// Stand-in for the ads SDK's MP4 box parser holder: isoparser's default box parser.
package com.google.android.gms.internal.ads;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.PropertyBoxParserImpl;

public final class He {
    public static final BoxParser c = new PropertyBoxParserImpl();
}
