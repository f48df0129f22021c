/*
 * Builds a LoginResEntity by hand, passes it to RtComp.onLoginEnd and captures the text the
 * callback receives. The assertions are read right after the call, so onInited must run before
 * onLoginEnd returns.
 */
package com.gensee.net;

import com.gensee.entity.LoginResEntity;
import com.gensee.entity.MainIdc;
import com.gensee.entity.PingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The web login's result becomes the INI text that the routine's initWithParam takes.
 */
@RunWith(RobolectricTestRunner.class)
public class RtCompTest {

    /**
     * Set by either callback; onErr writes "err N" so a failure shows up in the assertion
     * messages.
     */
    private String ini;

    @Test
    public void loginResultBecomesIniWithIdcSection() {
        LoginResEntity res = new LoginResEntity();
        res.setAlbServer("alb.example");
        res.setWebcastId("abc123");
        res.setServicetype("0");
        res.setUserId(1001);
        res.setSiteId(7);
        res.setNickName("Tom");
        res.setRole(8);
        res.setIsNeedVisitALB("TRUE");
        MainIdc idc = new MainIdc();
        idc.setId("9");
        idc.setCode("BJ");
        // The string "true" comes out as pingRequired=1 in the [IDC] section and as needPing=1
        // above it.
        idc.setPingRequired("true");
        idc.setPingThreshold(50);
        res.setMainIdc(idc);
        PingEntity bj = new PingEntity();
        bj.setPingUrl("http://bj.example/ping");
        bj.setCode("BJ");
        bj.setDescription("Beijing");
        PingEntity sh = new PingEntity();
        sh.setPingUrl("http://sh.example/ping");
        sh.setCode("SH");
        sh.setSupported(1);
        sh.setDescription("Shanghai");
        // The null entry still counts toward count=3 but writes no lines. Entries keep their list
        // position, so SH is numbered 3. BJ, with supported unset, gets type1=3.
        res.setPingArray(Arrays.asList(bj, null, sh));

        RtComp comp = new RtComp(RuntimeEnvironment.getApplication(), new RtComp.Callback() {
            @Override
            public void onInited(String text) {
                ini = text;
            }

            @Override
            public void onErr(int errCode) {
                ini = "err " + errCode;
            }
        });
        comp.onLoginEnd(res);

        // No second ALB address is set, so ALBAddress2 is written empty.
        assertTrue(ini, ini.startsWith("ALBAddress=alb.example\nALBAddress2=\n"));
        assertTrue(ini, ini.contains("\nConfID=abc123\nServiceType=0\nGlobalUserID=1001\nOwnerSiteID=7\nUserName=Tom\nUserRole=8\n"));
        assertTrue(ini, ini.contains("\nneedPing=1\nidcId=9\nIDCId_Top=BJ\n"));
        assertTrue(ini, ini.contains("\nClassType=CastLine\n"));
        // Taking everything from "[IDC]" to the end means the section must close the text.
        String idcSection = ini.substring(ini.indexOf("[IDC]\n"));
        assertEquals("[IDC]\npingRequired=1\ncount=3\npingThreshold=50\n"
                + "url1=http://bj.example/ping\nid1=BJ\ntype1=3\nname1=Beijing\n"
                + "url3=http://sh.example/ping\nid3=SH\ntype3=1\nname3=Shanghai\n", idcSection);
    }
}
