package com.evdarex.datacenter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resources.R;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseBaseBeanTest {

    @Test
    public void aFailedCodeGetsItsOwnMessageAndAnUnknownCodeTheGenericOne() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        HttpResponseBaseBean bean = new HttpResponseBaseBean();
        bean.setCode(HttpResponseBaseBean.RESPONSE_CODE_NOT_ENOUGH_MONEY);

        assertFalse(bean.isSuccess());
        assertEquals(app.getString(R.string.data_center_http_response_code_not_enough_money),
                HttpResponseBaseBean.getCodeMessage(bean.getCode()));
        assertEquals(app.getString(R.string.data_center_http_response_code_fail),
                HttpResponseBaseBean.getCodeMessage(999));
    }
}
