/*
 * Checks BasicPresenter.updatePrefix end to end against a BackEndServer stub, and how
 * ResponseHandle turns raw response bodies into errors. Each test starts the stub, resets it and
 * empties Realm. The presenter's onUpdatePreFixStatus appends its argument to results and sets
 * done, which Wait.until polls while draining the main looper. The first test checks everything
 * the chain stores on success, and the second checks what it leaves after the /fisrtinsert call is
 * refused.
 */
package com.xx.icall.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xx.icall.Wait;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.entity.PreFix;
import com.xx.icall.stubs.BackEndServer;
import com.xx.sdk.callback.ResponseHandle;
import com.xx.sdk.utils.SharedNotClearUtils;
import com.xx.sdk.utils.SharedUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The prefix chain, and ResponseHandle's rules that every back-end call rests on. */
@RunWith(RobolectricTestRunner.class)
public class BasicPresenterTest {
    private BackEndServer backEnd;
    /**
     * Gets one entry per onUpdatePreFixStatus call, so its size shows the callback fired once; a
     * null entry records a failed chain.
     */
    private final List<PreFix> results = new ArrayList<>();
    private boolean done;

    private final BasicPresenter presenter = new BasicPresenter() {
        @Override
        protected void onUpdatePreFixStatus(PreFix preFix) {
            results.add(preFix);
            done = true;
        }
    };

    @Before
    public void setUp() {
        backEnd = BackEndServer.start();
        backEnd.reset();
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
    }

    @Test
    public void chainFromPortalToSavedPrefix() throws Exception {
        // The stub hands out 0903111222 as the portal number and 1533 as the prefix. The chain
        // must store both in SharedUtils, set first_insert, register one device and save a PreFix
        // in Realm.
        backEnd.setPortalMsisdn("0903111222");
        backEnd.setPrefix(1533);
        presenter.updatePrefix();
        Wait.until(() -> done, 10000);

        assertEquals(1, results.size());
        assertEquals(1533, results.get(0).getPrefix());
        assertEquals(1533, SharedUtils.getInstance().getIntValue("user_prefix"));
        assertEquals("0903111222", SharedUtils.getInstance().getStringValue("user_phone"));
        assertTrue(SharedNotClearUtils.getInstance().getBooleanValue("first_insert"));
        assertEquals(1, backEnd.getDevices().size());
        assertNotNull(Realm.getDefaultInstance().where(PreFix.class).findFirst());
    }

    @Test
    public void failedFirstInsertEndsWithNull() throws Exception {
        SharedUtils.getInstance().putStringValue("user_phone", "0903111222");
        backEnd.setRefuse("/fisrtinsert", true);
        presenter.updatePrefix();
        Wait.until(() -> done, 10000);

        assertNull(results.get(0));
        // A failed chain stores no prefix: the value stays at -1 and Realm keeps no PreFix.
        assertEquals(-1, SharedUtils.getInstance().getIntValue("user_prefix"));
        assertNull(Realm.getDefaultInstance().where(PreFix.class).findFirst());
    }

    @Test
    public void emptyBodyAndNonZeroCodeReachOnError() {
        List<Error> errors = new ArrayList<>();
        ResponseHandle<Error> handle = new ResponseHandle<Error>(Error.class) {
            @Override
            public void onSuccess(Error item) {
                throw new AssertionError("no success expected");
            }

            @Override
            public void onError(Error error) {
                errors.add(error);
            }
        };
        // The String overload takes a raw body. An empty body arrives at onError with code 1, and
        // a body with code 5 arrives at onError carrying that code and its desc.
        handle.onSuccess("");
        handle.onSuccess("{\"code\":5,\"desc\":\"no account\"}");

        assertEquals(1, errors.get(0).getCode());
        assertEquals(5, errors.get(1).getCode());
        assertEquals("no account", errors.get(1).getDesc());
    }
}
