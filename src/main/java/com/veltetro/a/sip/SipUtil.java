/*
 * Static helpers that build and read sip: URIs and convert between String maps and SDP attribute
 * bodies. Parse failures are printed and turned into null or 0 rather than thrown.
 */
package com.veltetro.a.sip;

import com.veltetro.sip.header.sdp.SdpAttribute;
import com.veltetro.sip.header.sdp.SdpBody;
import com.veltetro.sip.header.sdp.SdpParser;
import com.veltetro.sip.uri.SipUri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SipUtil
{
    
    public static String buildUri(String user, String host)
    {
        // Plain concatenation with no escaping: buildUri(42, "host") gives sip:42@host.
        return "sip:" + user + "@" + host;
    }
    
    public static String buildUri(long user, String host)
    {
        return buildUri(String.valueOf(user), host);
    }
    
    public static String parseUser(String remoteUri)
    {
        String user = null;
        try
        {
            SipUri uri = new SipUri(remoteUri);
            user = uri.getUser();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return user;
    }
    
    public static long parseUserId(String remoteUri)
    {
        // Returns 0 when the URI fails to parse, has no user, or the user is not a number. A null
        // user and bad digits both end in the caught exception.
        long userId = 0;
        String user = parseUser(remoteUri);
        try
        {
            userId = Long.parseLong(user);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return userId;
    }
    
    public static SdpBody toParamList(Map<String, String> params)
    {
        SdpBody bodyAllowed = null;
        // A null or empty map yields null, not an empty body.
        if (params != null && params.size() > 0)
        {
            bodyAllowed = SdpParser.getInstance().createBody();
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                bodyAllowed.addAttribute(entry.getKey(), entry.getValue());
            }
        }
        
        return bodyAllowed;
    }
    
    public static Map<String, String> toMap(SdpBody body)
    {
        
        Map<String, String> map = null;
        
        if (body == null)
        {
            return null;
        }
        
        List<SdpAttribute> atts = body.getAttributes();
        // HashMap keeps no attribute order, and a repeated attribute name keeps only its last
        // value.
        map = new HashMap<String, String>(atts.size());
        for (SdpAttribute attribute : atts)
        {
            map.put(attribute.getName(), attribute.getValue());
        }
        
        return map;
    }
    
}
