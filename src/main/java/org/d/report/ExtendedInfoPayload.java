package org.d.report;

import android.content.Context;

import java.io.OutputStream;

public final class ExtendedInfoPayload extends DeviceInfoPayload
{
    public long extraTime2;
    public String extraText8;
    public String extraText3;
    public long extraTime1;
    public String extraText4;
    public String extraText7;
    public String extraText1;
    public String extraText6;
    public String extraText2;
    public String extraText5;
    
    public ExtendedInfoPayload(final Context context) {
        super(context);
    }
    
    @Override
    public final void writeParams(final OutputStream out) {
        super.writeParams(out);
        DeviceInfoPayload.writeParam(out, 2141, extraText1);
        DeviceInfoPayload.writeParam(out, 2142, extraText2);
        DeviceInfoPayload.writeParam(out, 2143, extraText3);
        DeviceInfoPayload.writeParam(out, 2144, extraText4);
        DeviceInfoPayload.writeParam(out, 2145, extraText5);
        DeviceInfoPayload.writeParam(out, 2146, extraText6);
        DeviceInfoPayload.writeParam(out, 2147, extraTime1);
        DeviceInfoPayload.writeParam(out, 2148, extraTime2);
        DeviceInfoPayload.writeParam(out, 2149, extraText7);
        DeviceInfoPayload.writeParam(out, 21410, extraText8);
    }
}
