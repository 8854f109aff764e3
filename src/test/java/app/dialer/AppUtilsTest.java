package app.dialer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void apiKeyIsSha256HexOfNumberAndRandomId() throws Exception {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", AppUtils.hash("abc"));
        assertEquals("53c91f296408ba0503ec46393b860910206d4969ec7c0ab66ac4fb9240117a5f",
                AppUtils.hash("+15550100000" + "48213577"));
    }

    @Test
    public void phoneNumberGetsCountryCodeOnce() {
        assertEquals("+8800171234", AppUtils.formatPhoneNumber("0171 234", "880"));
        assertEquals("+880171234", AppUtils.formatPhoneNumber("+880171234", "880"));
    }
}
