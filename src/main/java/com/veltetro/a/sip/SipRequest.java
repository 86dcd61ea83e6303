/*
 * Marks a SipMessage as a request; it adds no members.
 */
package com.veltetro.a.sip;

public interface SipRequest extends SipMessage
{
}
