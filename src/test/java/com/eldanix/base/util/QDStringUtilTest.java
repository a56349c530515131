/*
 * Checks that QDStringUtil.EnCodeString leaves no spaces or line breaks and that DeCodeString
 * restores each sample exactly. Also checks that a QDBaseCommand carries such values, as params
 * and a prop, through its wire form into QDResponse.
 */
package com.eldanix.base.util;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.response.QDResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class QDStringUtilTest {

    @Test
    public void encodeRoundTripsSpacesLineFeedsColonsAndPercents() {
        // Samples such as "%20 stays", "ab%4", "100%41" and a bare "%" already look like escapes
        // or end partway through one, so decoding must return them unchanged.
        String[] values = {"a b", "line1\nline2\r\n", "k:v:w", "100%", "%20 stays", "%", "ab%4", "100%41"};
        for (String value : values) {
            String encoded = QDStringUtil.EnCodeString(value);
            assertFalse(value, encoded.contains(" ") || encoded.contains("\n") || encoded.contains("\r"));
            assertEquals(value, value, QDStringUtil.DeCodeString(encoded));
        }
        // getParamToInt / getPropToInt read the stored form, so digits must stay as they are.
        assertEquals("12345", QDStringUtil.EnCodeString("12345"));
        assertNull(QDStringUtil.DeCodeString(null));
    }

    @Test
    public void propValueWithColonSurvivesCommandRoundTrip() {
        QDBaseCommand cmd = new QDBaseCommand();
        cmd.setCmdCode((short) 20);
        cmd.setParam("x:y z%");
        cmd.setParam(42);
        cmd.setProp("serverInfo", "http://127.0.0.1:9001/a b\nc");

        QDDataBuffer in = new QDDataBuffer();
        in.writeByteArray(cmd.toBytes());
        QDResponse res = new QDResponse(in.readFirstCmd());

        assertEquals("x:y z%", res.getParam(0));
        assertEquals(42, res.getParamToInt(1));
        // The prop is set as serverInfo but read as serverinfo, so the test expects prop lookup to
        // ignore case. The colons in the value must not split it.
        assertEquals("http://127.0.0.1:9001/a b\nc", res.getProp("serverinfo"));
    }
}
