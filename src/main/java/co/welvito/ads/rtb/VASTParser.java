/*
 * Pulls the few VAST elements the SDK uses out of a string in one forward pass. Elements are
 * matched by name at any depth, not by their place in the tree. Impressions are collected wherever
 * they appear. Media files and click-throughs are kept only after a Linear element has been seen,
 * and they go to the most recent one. Any parse or read error gives null instead of a partial ad.
 */
package co.welvito.ads.rtb;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the impressions, the linear creative's media files and its click-through from a VAST
 * document. A document that is not well-formed VAST gives null.
 */
class VASTParser {

    VASTAd parse(String vast) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vast));
            // A root element other than VAST gives null; non-whitespace text before the first tag
            // makes nextTag throw, which also ends in null.
            if (parser.nextTag() != XmlPullParser.START_TAG || !parser.getName().equals("VAST")) {
                return null;
            }

            VASTAd ad = new VASTAd();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "Impression":
                        // nextText throws if the element holds child tags, so such an Impression
                        // makes the whole parse return null.
                        ad.impressions.add(parser.nextText().trim());
                        break;
                    case "Linear":
                        // A second Linear starts a fresh creative, dropping the media files and
                        // clicks gathered for the first.
                        ad.creative = new VASTAd.Creative();
                        break;
                    case "MediaFile":
                        if (ad.creative != null) {
                            VASTAd.MediaFile mediaFile = new VASTAd.MediaFile();
                            // Missing or non-numeric attributes become 0 through parseInt.
                            mediaFile.width = parseInt(parser.getAttributeValue(null, "width"));
                            mediaFile.height = parseInt(parser.getAttributeValue(null, "height"));
                            // Trimmed because the address is often surrounded by line breaks or
                            // spaces inside the element.
                            mediaFile.url = parser.nextText().trim();
                            ad.creative.mediaFiles.add(mediaFile);
                        }
                        break;
                    case "ClickThrough":
                        if (ad.creative != null) {
                            ad.creative.videoClicks.add(parser.nextText().trim());
                        }
                        break;
                }
            }
            return ad;
        } catch (XmlPullParserException | IOException e) {
            return null;
        }
    }

    /**
     * "640" gives 640; "640px", an empty string and null all give 0, since Integer.parseInt throws
     * NumberFormatException for each of them.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
