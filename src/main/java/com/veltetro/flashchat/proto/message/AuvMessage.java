/*
 * Defines one protocol buffers message with three fields: an enum type number, an unsigned 32-bit
 * sequence number and a google.protobuf.Any payload. Alongside it sit the enum of type numbers, an
 * immutable message class, a mutable builder and a shared parser. Incoming bytes go through the
 * parseFrom methods and PARSER into the stream-reading constructor. Outgoing data goes from a
 * Builder through buildPartial into a Message, whose writeTo and getSerializedSize leave out
 * fields still at their default. The static block at the end builds the file descriptor first; the
 * message, the enum and the reflective accessors all read that shared descriptor state afterwards.
 */
package com.veltetro.flashchat.proto.message;

/**
 * Outer holder class. Its static state is set once in the static block at the end and read by
 * Message, Message.Type and Message.Builder: the file descriptor, the message descriptor and the
 * field accessor table.
 */
public final class AuvMessage {
  /**
   * Read-only view implemented by both Message and Message.Builder, so code that only reads
   * message_type, seqno and message_object can accept either one. getMessageType reports
   * Type.UNRECOGNIZED for numbers that have no constant, while getMessageTypeValue returns the raw
   * number. hasMessageObject is the only way to tell an absent payload from one equal to Any's
   * default instance, because getMessageObject returns that default instance in both cases.
   */
  public interface MessageOrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>.google.protobuf.Any message_object = 3;</code>
     */
    com.google.protobuf.Any getMessageObject();

    /**
     * <code>.google.protobuf.Any message_object = 3;</code>
     */
    com.google.protobuf.AnyOrBuilder getMessageObjectOrBuilder();

    /**
     * <code>.com.veltetro.Message.Type message_type = 1;</code>
     */
    Message.Type getMessageType();

    /**
     * <code>.com.veltetro.Message.Type message_type = 1;</code>
     */
    int getMessageTypeValue();

    /**
     * <code>uint32 seqno = 2;</code>
     */
    int getSeqno();

    /**
     * <code>.google.protobuf.Any message_object = 3;</code>
     */
    boolean hasMessageObject();
  }
  /**
   * Protobuf type {@code com.veltetro.Message}
   */
  public  static final class Message extends
      com.google.protobuf.GeneratedMessageV3 implements
      MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use Message.newBuilder() to construct.
    private Message(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Used only by Builder.buildPartial. The base constructor receives the builder, and
      // buildPartial copies the field values into the new object right after this returns.
      super(builder);
    }
    /**
     * Creates the all-defaults state: type number 0 (HEARTBEAT), seqno 0 and no payload reference.
     * It serves both DEFAULT_INSTANCE and, through this(), the starting point of the parsing
     * constructor, so any field missing from the input keeps these values.
     */
    private Message() {
      messageType_ = 0;
      seqno_ = 0;
    }

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
      // Returns the shared empty set for every instance. The parsing constructor below skips
      // unrecognized tags rather than collecting them.
      return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Reads tags until the input ends or an end-group tag appears, assigning each known field as
     * it arrives. When a field occurs more than once, the last scalar value wins and payload
     * occurrences are merged. Bytes such as 08 04 10 01 yield type number 4 (AUTHREQ) and seqno 1,
     * with no payload.
     */
    private Message(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (field << 3) | type. So 8 is field 1 as
          // a varint, 16 is field 2 as a varint, and 26 is field 3 length-delimited (3 << 3 | 2).
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 once the input is exhausted, which ends the loop normally with
            // whatever fields were read so far.
            case 0:
              done = true;
              break;
            default: {
              // Any tag not handled below is skipped whole. skipField returns false only for an
              // end-group tag, which also ends this message.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();

              // The raw number is stored as read, even when Type has no constant for it.
              // getMessageType later maps such a number to UNRECOGNIZED, while writeTo writes the
              // raw number back out, so a parse-then-write round trip keeps it.
              messageType_ = rawValue;
              break;
            }
            case 16: {

              // A uint32 is held in a Java int. Wire values above 2147483647 come back negative,
              // for example 4294967295 reads as -1, and writeTo writes the same bits back.
              seqno_ = input.readUInt32();
              break;
            }
            case 26: {
              com.google.protobuf.Any.Builder subBuilder = null;
              // A non-null payload here means field 3 already appeared earlier in this input. The
              // old value is turned into a builder before the new one is read, so the two can be
              // combined below.
              if (messageObject_ != null) {
                subBuilder = messageObject_.toBuilder();
              }
              messageObject_ = input.readMessage(com.google.protobuf.Any.parser(), extensionRegistry);
              if (subBuilder != null) {
                // Merges the new occurrence on top of the earlier one instead of replacing it.
                // buildPartial skips the initialization check, which Any does not need.
                subBuilder.mergeFrom(messageObject_);
                messageObject_ = subBuilder.buildPartial();
              }

              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly filled object to the exception. Builder.mergeFrom(CodedInputStream,
        // ...) uses this to keep the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O error is wrapped into InvalidProtocolBufferException to match the declared
        // exception, again carrying the partial object.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the object handed out through an exception has
        // gone through the same final step.
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads the descriptor set by the outer static block. Type.getDescriptor goes through this
      // method to reach the enum.
      return AuvMessage.internal_static_com_veltetro_Message_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the reflective accessors on first use. It pairs the
      // camel-case names listed in the static block with Message and Builder methods, for example
      // "Seqno" with getSeqno and setSeqno. Renaming those methods breaks descriptor-based access
      // such as getField and setField.
      return AuvMessage.internal_static_com_veltetro_Message_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Message.class, Builder.class);
    }

    /**
     * Protobuf enum {@code com.veltetro.Message.Type}
     */
    public enum Type
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>HEARTBEAT = 0;</code>
       */
      HEARTBEAT(0),
      /**
       * <code>COMMONRSP = 1;</code>
       */
      COMMONRSP(1),
      /**
       * <code>COMMONACK = 2;</code>
       */
      COMMONACK(2),
      /**
       * <code>COMMONSERVICEERR = 3;</code>
       */
      COMMONSERVICEERR(3),
      /**
       * <code>AUTHREQ = 4;</code>
       */
      AUTHREQ(4),
      /**
       * <code>GUIDEAUTHREQ = 5;</code>
       */
      GUIDEAUTHREQ(5),
      /**
       * <code>AUTHRSP = 6;</code>
       */
      AUTHRSP(6),
      /**
       * <code>USEROFFLINEPSH = 7;</code>
       */
      USEROFFLINEPSH(7),
      /**
       * <code>USERONLINEPSH = 8;</code>
       */
      USERONLINEPSH(8),
      /**
       * <code>SESSIONINVALIDNOTIFY = 9;</code>
       */
      SESSIONINVALIDNOTIFY(9),
      /**
       * <code>ADVERTISEMENTNOTIFY = 10;</code>
       */
      ADVERTISEMENTNOTIFY(10),
      /**
       * <code>MAXBASETYPE = 99;</code>
       */
      MAXBASETYPE(99),
      /**
       * <code>DELETEBUDDYREQ = 100;</code>
       */
      DELETEBUDDYREQ(100),
      /**
       * <code>REMARKBUDDYREQ = 101;</code>
       */
      REMARKBUDDYREQ(101),
      /**
       * <code>BLOCKBUDDYREQ = 102;</code>
       */
      BLOCKBUDDYREQ(102),
      /**
       * <code>STARBUDDYREQ = 103;</code>
       */
      STARBUDDYREQ(103),
      /**
       * <code>INVITECONTACTBUDDYREQ = 104;</code>
       */
      INVITECONTACTBUDDYREQ(104),
      /**
       * <code>IGNORERECOMMENDBUDDYREQ = 105;</code>
       */
      IGNORERECOMMENDBUDDYREQ(105),
      /**
       * <code>BATCHADDRECOMMENDBUDDYREQ = 106;</code>
       */
      BATCHADDRECOMMENDBUDDYREQ(106),
      /**
       * <code>GETBUDDYINFOREQ = 107;</code>
       */
      GETBUDDYINFOREQ(107),
      /**
       * <code>GETBUDDYINFORSP = 108;</code>
       */
      GETBUDDYINFORSP(108),
      /**
       * <code>REPORTUSERREQ = 109;</code>
       */
      REPORTUSERREQ(109),
      /**
       * <code>MAXBUDDYTYPE = 199;</code>
       */
      MAXBUDDYTYPE(199),
      /**
       * <code>SENDBUDDYREQUESTREQ = 200;</code>
       */
      SENDBUDDYREQUESTREQ(200),
      /**
       * <code>CONFIRMBUDDYREQUESTREQ = 201;</code>
       */
      CONFIRMBUDDYREQUESTREQ(201),
      /**
       * <code>DELETEBUDDYREQUESTREQ = 202;</code>
       */
      DELETEBUDDYREQUESTREQ(202),
      /**
       * <code>MAXBUDDYREQUESTTYPE = 299;</code>
       */
      MAXBUDDYREQUESTTYPE(299),
      /**
       * <code>CREATECHATBOXREQ = 300;</code>
       */
      CREATECHATBOXREQ(300),
      /**
       * <code>SETCHATBOXNAMEREQ = 301;</code>
       */
      SETCHATBOXNAMEREQ(301),
      /**
       * <code>SETCHATBOXCOVERREQ = 302;</code>
       */
      SETCHATBOXCOVERREQ(302),
      /**
       * <code>ADDCHATBOXMEMBERREQ = 303;</code>
       */
      ADDCHATBOXMEMBERREQ(303),
      /**
       * <code>REMOVECHATBOXMEMBERREQ = 304;</code>
       */
      REMOVECHATBOXMEMBERREQ(304),
      /**
       * <code>STARCHABOXREQ = 305;</code>
       */
      STARCHABOXREQ(305),
      /**
       * <code>MUTECHATBOXREQ = 306;</code>
       */
      MUTECHATBOXREQ(306),
      /**
       * <code>REMOVECHATBOXREQ = 307;</code>
       */
      REMOVECHATBOXREQ(307),
      /**
       * <code>EXITCHATBOXREQ = 308;</code>
       */
      EXITCHATBOXREQ(308),
      /**
       * <code>REPORTCHATBOXREQ = 309;</code>
       */
      REPORTCHATBOXREQ(309),
      /**
       * <code>JOINCHATBOXREQ = 310;</code>
       */
      JOINCHATBOXREQ(310),
      /**
       * <code>JOINCHATBOXRSP = 311;</code>
       */
      JOINCHATBOXRSP(311),
      /**
       * <code>CREATECHATBOXRSP = 312;</code>
       */
      CREATECHATBOXRSP(312),
      /**
       * <code>UPDATECHATBOXREADEDSTATUSREQ = 313;</code>
       */
      UPDATECHATBOXREADEDSTATUSREQ(313),
      /**
       * <code>MAXCHATBOXTYPE = 399;</code>
       */
      MAXCHATBOXTYPE(399),
      /**
       * <code>CREATESNAPREQ = 400;</code>
       */
      CREATESNAPREQ(400),
      /**
       * <code>CREATESNAPRSP = 401;</code>
       */
      CREATESNAPRSP(401),
      /**
       * <code>STARTRECORDSNAPNOTIFY = 402;</code>
       */
      STARTRECORDSNAPNOTIFY(402),
      /**
       * <code>STOPRECORDSNAPNOTIFY = 403;</code>
       */
      STOPRECORDSNAPNOTIFY(403),
      /**
       * <code>STARTPLAYSNAPNOTIFY = 404;</code>
       */
      STARTPLAYSNAPNOTIFY(404),
      /**
       * <code>STOPPLAYSNAPNOTIFY = 405;</code>
       */
      STOPPLAYSNAPNOTIFY(405),
      /**
       * <code>DELETESNAPREQ = 406;</code>
       */
      DELETESNAPREQ(406),
      /**
       * <code>GETMORESNAPSFROMREQ = 407;</code>
       */
      GETMORESNAPSFROMREQ(407),
      /**
       * <code>GETMORESNAPSFROMRSP = 408;</code>
       */
      GETMORESNAPSFROMRSP(408),
      /**
       * <code>UPDATESNAPREADEDSTATUSREQ = 409;</code>
       */
      UPDATESNAPREADEDSTATUSREQ(409),
      /**
       * <code>MAXSNAPTYPE = 499;</code>
       */
      MAXSNAPTYPE(499),
      /**
       * <code>UPDATEPROFILEINFOREQ = 500;</code>
       */
      UPDATEPROFILEINFOREQ(500),
      /**
       * <code>UPDATEPROFILEINFORSP = 501;</code>
       */
      UPDATEPROFILEINFORSP(501),
      /**
       * <code>UPDATEPROFILENOTIFYSETTINGREQ = 502;</code>
       */
      UPDATEPROFILENOTIFYSETTINGREQ(502),
      /**
       * <code>GETPROFILEALLTAGSREQ = 503;</code>
       */
      GETPROFILEALLTAGSREQ(503),
      /**
       * <code>GETPROFILEALLTAGSRSP = 504;</code>
       */
      GETPROFILEALLTAGSRSP(504),
      /**
       * <code>UPDATEPROFILETAGSREQ = 505;</code>
       */
      UPDATEPROFILETAGSREQ(505),
      /**
       * <code>UPDATEPROFILEPRIVACYSETTINGREQ = 506;</code>
       */
      UPDATEPROFILEPRIVACYSETTINGREQ(506),
      /**
       * <code>UPDATEBUDDYONLINENOTIFYREQ = 507;</code>
       */
      UPDATEBUDDYONLINENOTIFYREQ(507),
      /**
       * <code>UPDATEMEONLINENOTIFYREQ = 508;</code>
       */
      UPDATEMEONLINENOTIFYREQ(508),
      /**
       * <code>UPDATEPROFILELOCATIONREQ = 509;</code>
       */
      UPDATEPROFILELOCATIONREQ(509),
      /**
       * <code>UPDATEBUDDYINVISIBLEREQ = 510;</code>
       */
      UPDATEBUDDYINVISIBLEREQ(510),
      /**
       * <code>MAXPROFILETYPE = 599;</code>
       */
      MAXPROFILETYPE(599),
      /**
       * <code>SNAPPLAYERSTATUSNOTIFY = 600;</code>
       */
      SNAPPLAYERSTATUSNOTIFY(600),
      /**
       * <code>SNAPRECORDSTATUSNOTIFY = 601;</code>
       */
      SNAPRECORDSTATUSNOTIFY(601),
      /**
       * <code>BUDDYONLINENOTIFY = 602;</code>
       */
      BUDDYONLINENOTIFY(602),
      /**
       * <code>MAXNOTIFYTYPE = 699;</code>
       */
      MAXNOTIFYTYPE(699),
      /**
       * <code>SYNC = 700;</code>
       */
      SYNC(700),
      /**
       * <code>SYNCNOTIFY = 701;</code>
       */
      SYNCNOTIFY(701),
      /**
       * <code>SYNCKEYCONFIRMNOTIFY = 702;</code>
       */
      SYNCKEYCONFIRMNOTIFY(702),
      /**
       * <code>MAXSYNCTYPE = 799;</code>
       */
      MAXSYNCTYPE(799),
      /**
       * <code>UPLOADCONTACTREQ = 800;</code>
       */
      UPLOADCONTACTREQ(800),
      /**
       * <code>MAXOTHERTYPE = 999;</code>
       */
      MAXOTHERTYPE(999),
      /**
       * <code>PARTYREADYPSH = 1000;</code>
       */
      PARTYREADYPSH(1000),
      /**
       * <code>PARTYOUTPSH = 1001;</code>
       */
      PARTYOUTPSH(1001),
      /**
       * <code>PARTYLISTPSH = 1002;</code>
       */
      PARTYLISTPSH(1002),
      /**
       * <code>PARTYRESTOREPSH = 1003;</code>
       */
      PARTYRESTOREPSH(1003),
      /**
       * <code>RANDOMPARTYREQ = 1004;</code>
       */
      RANDOMPARTYREQ(1004),
      /**
       * <code>RANDOMPARTYRSP = 1005;</code>
       */
      RANDOMPARTYRSP(1005),
      /**
       * <code>PARTYSTATUSUPDATEPSH = 1006;</code>
       */
      PARTYSTATUSUPDATEPSH(1006),
      /**
       * <code>PARTYERRORPSH = 1007;</code>
       */
      PARTYERRORPSH(1007),
      /**
       * <code>PARTYMEMBERMODIFYPSH = 1008;</code>
       */
      PARTYMEMBERMODIFYPSH(1008),
      /**
       * <code>PARTYINVITEREQ = 1009;</code>
       */
      PARTYINVITEREQ(1009),
      /**
       * <code>PARTYINVITEPSH = 1010;</code>
       */
      PARTYINVITEPSH(1010),
      /**
       * <code>PARTYUPDATESUBJECTREQ = 1011;</code>
       */
      PARTYUPDATESUBJECTREQ(1011),
      /**
       * <code>PARTYVIDEOOPTPSH = 1012;</code>
       */
      PARTYVIDEOOPTPSH(1012),
      /**
       * <code>PARTYFORCEHUNGUPPSH = 1013;</code>
       */
      PARTYFORCEHUNGUPPSH(1013),
      /**
       * <code>BUDDYRELATIONMODIFYNOTIFY = 1014;</code>
       */
      BUDDYRELATIONMODIFYNOTIFY(1014),
      /**
       * <code>BUDDYPARTYLISTPSH = 1015;</code>
       */
      BUDDYPARTYLISTPSH(1015),
      /**
       * <code>RECOMMENDPARTYLISTPSH = 1016;</code>
       */
      RECOMMENDPARTYLISTPSH(1016),
      /**
       * <code>PARTYSIPREQ = 1047;</code>
       */
      PARTYSIPREQ(1047),
      /**
       * <code>PARTYSIPRSP = 1048;</code>
       */
      PARTYSIPRSP(1048),
      /**
       * <code>MAXPARTYTYPE = 1049;</code>
       */
      MAXPARTYTYPE(1049),
      /**
       * <code>PARTYLOCKREQ = 1050;</code>
       */
      PARTYLOCKREQ(1050),
      /**
       * <code>PARTYTOASTNOTIFY = 1051;</code>
       */
      PARTYTOASTNOTIFY(1051),
      /**
       * <code>PARTYKICKREQ = 1052;</code>
       */
      PARTYKICKREQ(1052),
      /**
       * <code>PARTYPLAYERBLINDPSH = 1053;</code>
       */
      PARTYPLAYERBLINDPSH(1053),
      /**
       * <code>PARTYPLAYERHUGEPSH = 1054;</code>
       */
      PARTYPLAYERHUGEPSH(1054),
      /**
       * <code>MAXPARTYCOREOPSTYPE = 1099;</code>
       */
      MAXPARTYCOREOPSTYPE(1099),
      /**
       * <code>TOTALNUTPSH = 1200;</code>
       */
      TOTALNUTPSH(1200),
      /**
       * <code>NUTAWARDNOTIFY = 1201;</code>
       */
      NUTAWARDNOTIFY(1201),
      /**
       * <code>TOTALDIAMONDPSH = 1220;</code>
       */
      TOTALDIAMONDPSH(1220),
      /**
       * <code>SENDGIFTREQ = 1250;</code>
       */
      SENDGIFTREQ(1250),
      /**
       * <code>GIFTNOTIFY = 1251;</code>
       */
      GIFTNOTIFY(1251),
      /**
       * <code>SENDTRICKREQ = 1252;</code>
       */
      SENDTRICKREQ(1252),
      /**
       * <code>TRICKNOTIFY = 1253;</code>
       */
      TRICKNOTIFY(1253),
      /**
       * <code>MAXCONSUMETYPE = 1299;</code>
       */
      MAXCONSUMETYPE(1299),
      /**
       * <code>MICRUSHMICREQ = 2000;</code>
       */
      MICRUSHMICREQ(2000),
      /**
       * <code>MICHANGUPMICREQ = 2001;</code>
       */
      MICHANGUPMICREQ(2001),
      /**
       * <code>MICGAMESTATEPSH = 2002;</code>
       */
      MICGAMESTATEPSH(2002),
      /**
       * <code>MICMUTESETTINGREQ = 2003;</code>
       */
      MICMUTESETTINGREQ(2003),
      /**
       * <code>MAXMICTYPE = 2010;</code>
       */
      MAXMICTYPE(2010),
      /**
       * <code>GAMECREATEREQ = 3000;</code>
       */
      GAMECREATEREQ(3000),
      /**
       * <code>GAMEPLAYERREADYREQ = 3001;</code>
       */
      GAMEPLAYERREADYREQ(3001),
      /**
       * <code>GAMEPLAYERENDREQ = 3002;</code>
       */
      GAMEPLAYERENDREQ(3002),
      /**
       * <code>GAMESTATEPSH = 3003;</code>
       */
      GAMESTATEPSH(3003),
      /**
       * <code>MAXCOMMONGAMETYPE = 3049;</code>
       */
      MAXCOMMONGAMETYPE(3049),
      /**
       * <code>EATGAMEPLAYERBITENOTIFY = 3050;</code>
       */
      EATGAMEPLAYERBITENOTIFY(3050),
      /**
       * <code>MAXSIMPLEGAMETYPE = 3999;</code>
       */
      MAXSIMPLEGAMETYPE(3999),
      /**
       * Stands for any number read or set that has no constant here. Its -1 is only a marker and
       * never a wire value, and getNumber refuses it.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>HEARTBEAT = 0;</code>
       */
      public static final int HEARTBEAT_VALUE = 0;
      /**
       * <code>COMMONRSP = 1;</code>
       */
      public static final int COMMONRSP_VALUE = 1;
      /**
       * <code>COMMONACK = 2;</code>
       */
      public static final int COMMONACK_VALUE = 2;
      /**
       * <code>COMMONSERVICEERR = 3;</code>
       */
      public static final int COMMONSERVICEERR_VALUE = 3;
      /**
       * <code>AUTHREQ = 4;</code>
       */
      public static final int AUTHREQ_VALUE = 4;
      /**
       * <code>GUIDEAUTHREQ = 5;</code>
       */
      public static final int GUIDEAUTHREQ_VALUE = 5;
      /**
       * <code>AUTHRSP = 6;</code>
       */
      public static final int AUTHRSP_VALUE = 6;
      /**
       * <code>USEROFFLINEPSH = 7;</code>
       */
      public static final int USEROFFLINEPSH_VALUE = 7;
      /**
       * <code>USERONLINEPSH = 8;</code>
       */
      public static final int USERONLINEPSH_VALUE = 8;
      /**
       * <code>SESSIONINVALIDNOTIFY = 9;</code>
       */
      public static final int SESSIONINVALIDNOTIFY_VALUE = 9;
      /**
       * <code>ADVERTISEMENTNOTIFY = 10;</code>
       */
      public static final int ADVERTISEMENTNOTIFY_VALUE = 10;
      /**
       * <code>MAXBASETYPE = 99;</code>
       */
      public static final int MAXBASETYPE_VALUE = 99;
      /**
       * <code>DELETEBUDDYREQ = 100;</code>
       */
      public static final int DELETEBUDDYREQ_VALUE = 100;
      /**
       * <code>REMARKBUDDYREQ = 101;</code>
       */
      public static final int REMARKBUDDYREQ_VALUE = 101;
      /**
       * <code>BLOCKBUDDYREQ = 102;</code>
       */
      public static final int BLOCKBUDDYREQ_VALUE = 102;
      /**
       * <code>STARBUDDYREQ = 103;</code>
       */
      public static final int STARBUDDYREQ_VALUE = 103;
      /**
       * <code>INVITECONTACTBUDDYREQ = 104;</code>
       */
      public static final int INVITECONTACTBUDDYREQ_VALUE = 104;
      /**
       * <code>IGNORERECOMMENDBUDDYREQ = 105;</code>
       */
      public static final int IGNORERECOMMENDBUDDYREQ_VALUE = 105;
      /**
       * <code>BATCHADDRECOMMENDBUDDYREQ = 106;</code>
       */
      public static final int BATCHADDRECOMMENDBUDDYREQ_VALUE = 106;
      /**
       * <code>GETBUDDYINFOREQ = 107;</code>
       */
      public static final int GETBUDDYINFOREQ_VALUE = 107;
      /**
       * <code>GETBUDDYINFORSP = 108;</code>
       */
      public static final int GETBUDDYINFORSP_VALUE = 108;
      /**
       * <code>REPORTUSERREQ = 109;</code>
       */
      public static final int REPORTUSERREQ_VALUE = 109;
      /**
       * <code>MAXBUDDYTYPE = 199;</code>
       */
      public static final int MAXBUDDYTYPE_VALUE = 199;
      /**
       * <code>SENDBUDDYREQUESTREQ = 200;</code>
       */
      public static final int SENDBUDDYREQUESTREQ_VALUE = 200;
      /**
       * <code>CONFIRMBUDDYREQUESTREQ = 201;</code>
       */
      public static final int CONFIRMBUDDYREQUESTREQ_VALUE = 201;
      /**
       * <code>DELETEBUDDYREQUESTREQ = 202;</code>
       */
      public static final int DELETEBUDDYREQUESTREQ_VALUE = 202;
      /**
       * <code>MAXBUDDYREQUESTTYPE = 299;</code>
       */
      public static final int MAXBUDDYREQUESTTYPE_VALUE = 299;
      /**
       * <code>CREATECHATBOXREQ = 300;</code>
       */
      public static final int CREATECHATBOXREQ_VALUE = 300;
      /**
       * <code>SETCHATBOXNAMEREQ = 301;</code>
       */
      public static final int SETCHATBOXNAMEREQ_VALUE = 301;
      /**
       * <code>SETCHATBOXCOVERREQ = 302;</code>
       */
      public static final int SETCHATBOXCOVERREQ_VALUE = 302;
      /**
       * <code>ADDCHATBOXMEMBERREQ = 303;</code>
       */
      public static final int ADDCHATBOXMEMBERREQ_VALUE = 303;
      /**
       * <code>REMOVECHATBOXMEMBERREQ = 304;</code>
       */
      public static final int REMOVECHATBOXMEMBERREQ_VALUE = 304;
      /**
       * <code>STARCHABOXREQ = 305;</code>
       */
      public static final int STARCHABOXREQ_VALUE = 305;
      /**
       * <code>MUTECHATBOXREQ = 306;</code>
       */
      public static final int MUTECHATBOXREQ_VALUE = 306;
      /**
       * <code>REMOVECHATBOXREQ = 307;</code>
       */
      public static final int REMOVECHATBOXREQ_VALUE = 307;
      /**
       * <code>EXITCHATBOXREQ = 308;</code>
       */
      public static final int EXITCHATBOXREQ_VALUE = 308;
      /**
       * <code>REPORTCHATBOXREQ = 309;</code>
       */
      public static final int REPORTCHATBOXREQ_VALUE = 309;
      /**
       * <code>JOINCHATBOXREQ = 310;</code>
       */
      public static final int JOINCHATBOXREQ_VALUE = 310;
      /**
       * <code>JOINCHATBOXRSP = 311;</code>
       */
      public static final int JOINCHATBOXRSP_VALUE = 311;
      /**
       * <code>CREATECHATBOXRSP = 312;</code>
       */
      public static final int CREATECHATBOXRSP_VALUE = 312;
      /**
       * <code>UPDATECHATBOXREADEDSTATUSREQ = 313;</code>
       */
      public static final int UPDATECHATBOXREADEDSTATUSREQ_VALUE = 313;
      /**
       * <code>MAXCHATBOXTYPE = 399;</code>
       */
      public static final int MAXCHATBOXTYPE_VALUE = 399;
      /**
       * <code>CREATESNAPREQ = 400;</code>
       */
      public static final int CREATESNAPREQ_VALUE = 400;
      /**
       * <code>CREATESNAPRSP = 401;</code>
       */
      public static final int CREATESNAPRSP_VALUE = 401;
      /**
       * <code>STARTRECORDSNAPNOTIFY = 402;</code>
       */
      public static final int STARTRECORDSNAPNOTIFY_VALUE = 402;
      /**
       * <code>STOPRECORDSNAPNOTIFY = 403;</code>
       */
      public static final int STOPRECORDSNAPNOTIFY_VALUE = 403;
      /**
       * <code>STARTPLAYSNAPNOTIFY = 404;</code>
       */
      public static final int STARTPLAYSNAPNOTIFY_VALUE = 404;
      /**
       * <code>STOPPLAYSNAPNOTIFY = 405;</code>
       */
      public static final int STOPPLAYSNAPNOTIFY_VALUE = 405;
      /**
       * <code>DELETESNAPREQ = 406;</code>
       */
      public static final int DELETESNAPREQ_VALUE = 406;
      /**
       * <code>GETMORESNAPSFROMREQ = 407;</code>
       */
      public static final int GETMORESNAPSFROMREQ_VALUE = 407;
      /**
       * <code>GETMORESNAPSFROMRSP = 408;</code>
       */
      public static final int GETMORESNAPSFROMRSP_VALUE = 408;
      /**
       * <code>UPDATESNAPREADEDSTATUSREQ = 409;</code>
       */
      public static final int UPDATESNAPREADEDSTATUSREQ_VALUE = 409;
      /**
       * <code>MAXSNAPTYPE = 499;</code>
       */
      public static final int MAXSNAPTYPE_VALUE = 499;
      /**
       * <code>UPDATEPROFILEINFOREQ = 500;</code>
       */
      public static final int UPDATEPROFILEINFOREQ_VALUE = 500;
      /**
       * <code>UPDATEPROFILEINFORSP = 501;</code>
       */
      public static final int UPDATEPROFILEINFORSP_VALUE = 501;
      /**
       * <code>UPDATEPROFILENOTIFYSETTINGREQ = 502;</code>
       */
      public static final int UPDATEPROFILENOTIFYSETTINGREQ_VALUE = 502;
      /**
       * <code>GETPROFILEALLTAGSREQ = 503;</code>
       */
      public static final int GETPROFILEALLTAGSREQ_VALUE = 503;
      /**
       * <code>GETPROFILEALLTAGSRSP = 504;</code>
       */
      public static final int GETPROFILEALLTAGSRSP_VALUE = 504;
      /**
       * <code>UPDATEPROFILETAGSREQ = 505;</code>
       */
      public static final int UPDATEPROFILETAGSREQ_VALUE = 505;
      /**
       * <code>UPDATEPROFILEPRIVACYSETTINGREQ = 506;</code>
       */
      public static final int UPDATEPROFILEPRIVACYSETTINGREQ_VALUE = 506;
      /**
       * <code>UPDATEBUDDYONLINENOTIFYREQ = 507;</code>
       */
      public static final int UPDATEBUDDYONLINENOTIFYREQ_VALUE = 507;
      /**
       * <code>UPDATEMEONLINENOTIFYREQ = 508;</code>
       */
      public static final int UPDATEMEONLINENOTIFYREQ_VALUE = 508;
      /**
       * <code>UPDATEPROFILELOCATIONREQ = 509;</code>
       */
      public static final int UPDATEPROFILELOCATIONREQ_VALUE = 509;
      /**
       * <code>UPDATEBUDDYINVISIBLEREQ = 510;</code>
       */
      public static final int UPDATEBUDDYINVISIBLEREQ_VALUE = 510;
      /**
       * <code>MAXPROFILETYPE = 599;</code>
       */
      public static final int MAXPROFILETYPE_VALUE = 599;
      /**
       * <code>SNAPPLAYERSTATUSNOTIFY = 600;</code>
       */
      public static final int SNAPPLAYERSTATUSNOTIFY_VALUE = 600;
      /**
       * <code>SNAPRECORDSTATUSNOTIFY = 601;</code>
       */
      public static final int SNAPRECORDSTATUSNOTIFY_VALUE = 601;
      /**
       * <code>BUDDYONLINENOTIFY = 602;</code>
       */
      public static final int BUDDYONLINENOTIFY_VALUE = 602;
      /**
       * <code>MAXNOTIFYTYPE = 699;</code>
       */
      public static final int MAXNOTIFYTYPE_VALUE = 699;
      /**
       * <code>SYNC = 700;</code>
       */
      public static final int SYNC_VALUE = 700;
      /**
       * <code>SYNCNOTIFY = 701;</code>
       */
      public static final int SYNCNOTIFY_VALUE = 701;
      /**
       * <code>SYNCKEYCONFIRMNOTIFY = 702;</code>
       */
      public static final int SYNCKEYCONFIRMNOTIFY_VALUE = 702;
      /**
       * <code>MAXSYNCTYPE = 799;</code>
       */
      public static final int MAXSYNCTYPE_VALUE = 799;
      /**
       * <code>UPLOADCONTACTREQ = 800;</code>
       */
      public static final int UPLOADCONTACTREQ_VALUE = 800;
      /**
       * <code>MAXOTHERTYPE = 999;</code>
       */
      public static final int MAXOTHERTYPE_VALUE = 999;
      /**
       * <code>PARTYREADYPSH = 1000;</code>
       */
      public static final int PARTYREADYPSH_VALUE = 1000;
      /**
       * <code>PARTYOUTPSH = 1001;</code>
       */
      public static final int PARTYOUTPSH_VALUE = 1001;
      /**
       * <code>PARTYLISTPSH = 1002;</code>
       */
      public static final int PARTYLISTPSH_VALUE = 1002;
      /**
       * <code>PARTYRESTOREPSH = 1003;</code>
       */
      public static final int PARTYRESTOREPSH_VALUE = 1003;
      /**
       * <code>RANDOMPARTYREQ = 1004;</code>
       */
      public static final int RANDOMPARTYREQ_VALUE = 1004;
      /**
       * <code>RANDOMPARTYRSP = 1005;</code>
       */
      public static final int RANDOMPARTYRSP_VALUE = 1005;
      /**
       * <code>PARTYSTATUSUPDATEPSH = 1006;</code>
       */
      public static final int PARTYSTATUSUPDATEPSH_VALUE = 1006;
      /**
       * <code>PARTYERRORPSH = 1007;</code>
       */
      public static final int PARTYERRORPSH_VALUE = 1007;
      /**
       * <code>PARTYMEMBERMODIFYPSH = 1008;</code>
       */
      public static final int PARTYMEMBERMODIFYPSH_VALUE = 1008;
      /**
       * <code>PARTYINVITEREQ = 1009;</code>
       */
      public static final int PARTYINVITEREQ_VALUE = 1009;
      /**
       * <code>PARTYINVITEPSH = 1010;</code>
       */
      public static final int PARTYINVITEPSH_VALUE = 1010;
      /**
       * <code>PARTYUPDATESUBJECTREQ = 1011;</code>
       */
      public static final int PARTYUPDATESUBJECTREQ_VALUE = 1011;
      /**
       * <code>PARTYVIDEOOPTPSH = 1012;</code>
       */
      public static final int PARTYVIDEOOPTPSH_VALUE = 1012;
      /**
       * <code>PARTYFORCEHUNGUPPSH = 1013;</code>
       */
      public static final int PARTYFORCEHUNGUPPSH_VALUE = 1013;
      /**
       * <code>BUDDYRELATIONMODIFYNOTIFY = 1014;</code>
       */
      public static final int BUDDYRELATIONMODIFYNOTIFY_VALUE = 1014;
      /**
       * <code>BUDDYPARTYLISTPSH = 1015;</code>
       */
      public static final int BUDDYPARTYLISTPSH_VALUE = 1015;
      /**
       * <code>RECOMMENDPARTYLISTPSH = 1016;</code>
       */
      public static final int RECOMMENDPARTYLISTPSH_VALUE = 1016;
      /**
       * <code>PARTYSIPREQ = 1047;</code>
       */
      public static final int PARTYSIPREQ_VALUE = 1047;
      /**
       * <code>PARTYSIPRSP = 1048;</code>
       */
      public static final int PARTYSIPRSP_VALUE = 1048;
      /**
       * <code>MAXPARTYTYPE = 1049;</code>
       */
      public static final int MAXPARTYTYPE_VALUE = 1049;
      /**
       * <code>PARTYLOCKREQ = 1050;</code>
       */
      public static final int PARTYLOCKREQ_VALUE = 1050;
      /**
       * <code>PARTYTOASTNOTIFY = 1051;</code>
       */
      public static final int PARTYTOASTNOTIFY_VALUE = 1051;
      /**
       * <code>PARTYKICKREQ = 1052;</code>
       */
      public static final int PARTYKICKREQ_VALUE = 1052;
      /**
       * <code>PARTYPLAYERBLINDPSH = 1053;</code>
       */
      public static final int PARTYPLAYERBLINDPSH_VALUE = 1053;
      /**
       * <code>PARTYPLAYERHUGEPSH = 1054;</code>
       */
      public static final int PARTYPLAYERHUGEPSH_VALUE = 1054;
      /**
       * <code>MAXPARTYCOREOPSTYPE = 1099;</code>
       */
      public static final int MAXPARTYCOREOPSTYPE_VALUE = 1099;
      /**
       * <code>TOTALNUTPSH = 1200;</code>
       */
      public static final int TOTALNUTPSH_VALUE = 1200;
      /**
       * <code>NUTAWARDNOTIFY = 1201;</code>
       */
      public static final int NUTAWARDNOTIFY_VALUE = 1201;
      /**
       * <code>TOTALDIAMONDPSH = 1220;</code>
       */
      public static final int TOTALDIAMONDPSH_VALUE = 1220;
      /**
       * <code>SENDGIFTREQ = 1250;</code>
       */
      public static final int SENDGIFTREQ_VALUE = 1250;
      /**
       * <code>GIFTNOTIFY = 1251;</code>
       */
      public static final int GIFTNOTIFY_VALUE = 1251;
      /**
       * <code>SENDTRICKREQ = 1252;</code>
       */
      public static final int SENDTRICKREQ_VALUE = 1252;
      /**
       * <code>TRICKNOTIFY = 1253;</code>
       */
      public static final int TRICKNOTIFY_VALUE = 1253;
      /**
       * <code>MAXCONSUMETYPE = 1299;</code>
       */
      public static final int MAXCONSUMETYPE_VALUE = 1299;
      /**
       * <code>MICRUSHMICREQ = 2000;</code>
       */
      public static final int MICRUSHMICREQ_VALUE = 2000;
      /**
       * <code>MICHANGUPMICREQ = 2001;</code>
       */
      public static final int MICHANGUPMICREQ_VALUE = 2001;
      /**
       * <code>MICGAMESTATEPSH = 2002;</code>
       */
      public static final int MICGAMESTATEPSH_VALUE = 2002;
      /**
       * <code>MICMUTESETTINGREQ = 2003;</code>
       */
      public static final int MICMUTESETTINGREQ_VALUE = 2003;
      /**
       * <code>MAXMICTYPE = 2010;</code>
       */
      public static final int MAXMICTYPE_VALUE = 2010;
      /**
       * <code>GAMECREATEREQ = 3000;</code>
       */
      public static final int GAMECREATEREQ_VALUE = 3000;
      /**
       * <code>GAMEPLAYERREADYREQ = 3001;</code>
       */
      public static final int GAMEPLAYERREADYREQ_VALUE = 3001;
      /**
       * <code>GAMEPLAYERENDREQ = 3002;</code>
       */
      public static final int GAMEPLAYERENDREQ_VALUE = 3002;
      /**
       * <code>GAMESTATEPSH = 3003;</code>
       */
      public static final int GAMESTATEPSH_VALUE = 3003;
      /**
       * <code>MAXCOMMONGAMETYPE = 3049;</code>
       */
      public static final int MAXCOMMONGAMETYPE_VALUE = 3049;
      /**
       * <code>EATGAMEPLAYERBITENOTIFY = 3050;</code>
       */
      public static final int EATGAMEPLAYERBITENOTIFY_VALUE = 3050;
      /**
       * <code>MAXSIMPLEGAMETYPE = 3999;</code>
       */
      public static final int MAXSIMPLEGAMETYPE_VALUE = 3999;


      /**
       * Returns the number written on the wire for this constant; for example AUTHREQ gives 4.
       * UNRECOGNIZED throws IllegalArgumentException, which also makes
       * Builder.setMessageType(UNRECOGNIZED) throw. To keep an unknown number, use
       * setMessageTypeValue with the raw int.
       */
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        // The number passed to the constant's constructor, so it matches both the matching _VALUE
        // field and the case in forNumber.
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static Type valueOf(int value) {
        // Same result as forNumber, including null for numbers without a constant. getMessageType
        // relies on that null to choose UNRECOGNIZED.
        return forNumber(value);
      }

      /**
       * Maps a wire number to its constant by exact match. The numbers are sparse, so gaps such as
       * 11 to 98, 1017 to 1046, 2004 to 2009, and anything from 4000 up return null rather than
       * UNRECOGNIZED. Callers such as getMessageType turn that null into UNRECOGNIZED. A new
       * constant needs both its enum entry and a case here, or it will never be returned from a
       * parse.
       */
      public static Type forNumber(int value) {
        switch (value) {
          case 0: return HEARTBEAT;
          case 1: return COMMONRSP;
          case 2: return COMMONACK;
          case 3: return COMMONSERVICEERR;
          case 4: return AUTHREQ;
          case 5: return GUIDEAUTHREQ;
          case 6: return AUTHRSP;
          case 7: return USEROFFLINEPSH;
          case 8: return USERONLINEPSH;
          case 9: return SESSIONINVALIDNOTIFY;
          case 10: return ADVERTISEMENTNOTIFY;
          case 99: return MAXBASETYPE;
          case 100: return DELETEBUDDYREQ;
          case 101: return REMARKBUDDYREQ;
          case 102: return BLOCKBUDDYREQ;
          case 103: return STARBUDDYREQ;
          case 104: return INVITECONTACTBUDDYREQ;
          case 105: return IGNORERECOMMENDBUDDYREQ;
          case 106: return BATCHADDRECOMMENDBUDDYREQ;
          case 107: return GETBUDDYINFOREQ;
          case 108: return GETBUDDYINFORSP;
          case 109: return REPORTUSERREQ;
          case 199: return MAXBUDDYTYPE;
          case 200: return SENDBUDDYREQUESTREQ;
          case 201: return CONFIRMBUDDYREQUESTREQ;
          case 202: return DELETEBUDDYREQUESTREQ;
          case 299: return MAXBUDDYREQUESTTYPE;
          case 300: return CREATECHATBOXREQ;
          case 301: return SETCHATBOXNAMEREQ;
          case 302: return SETCHATBOXCOVERREQ;
          case 303: return ADDCHATBOXMEMBERREQ;
          case 304: return REMOVECHATBOXMEMBERREQ;
          case 305: return STARCHABOXREQ;
          case 306: return MUTECHATBOXREQ;
          case 307: return REMOVECHATBOXREQ;
          case 308: return EXITCHATBOXREQ;
          case 309: return REPORTCHATBOXREQ;
          case 310: return JOINCHATBOXREQ;
          case 311: return JOINCHATBOXRSP;
          case 312: return CREATECHATBOXRSP;
          case 313: return UPDATECHATBOXREADEDSTATUSREQ;
          case 399: return MAXCHATBOXTYPE;
          case 400: return CREATESNAPREQ;
          case 401: return CREATESNAPRSP;
          case 402: return STARTRECORDSNAPNOTIFY;
          case 403: return STOPRECORDSNAPNOTIFY;
          case 404: return STARTPLAYSNAPNOTIFY;
          case 405: return STOPPLAYSNAPNOTIFY;
          case 406: return DELETESNAPREQ;
          case 407: return GETMORESNAPSFROMREQ;
          case 408: return GETMORESNAPSFROMRSP;
          case 409: return UPDATESNAPREADEDSTATUSREQ;
          case 499: return MAXSNAPTYPE;
          case 500: return UPDATEPROFILEINFOREQ;
          case 501: return UPDATEPROFILEINFORSP;
          case 502: return UPDATEPROFILENOTIFYSETTINGREQ;
          case 503: return GETPROFILEALLTAGSREQ;
          case 504: return GETPROFILEALLTAGSRSP;
          case 505: return UPDATEPROFILETAGSREQ;
          case 506: return UPDATEPROFILEPRIVACYSETTINGREQ;
          case 507: return UPDATEBUDDYONLINENOTIFYREQ;
          case 508: return UPDATEMEONLINENOTIFYREQ;
          case 509: return UPDATEPROFILELOCATIONREQ;
          case 510: return UPDATEBUDDYINVISIBLEREQ;
          case 599: return MAXPROFILETYPE;
          case 600: return SNAPPLAYERSTATUSNOTIFY;
          case 601: return SNAPRECORDSTATUSNOTIFY;
          case 602: return BUDDYONLINENOTIFY;
          case 699: return MAXNOTIFYTYPE;
          case 700: return SYNC;
          case 701: return SYNCNOTIFY;
          case 702: return SYNCKEYCONFIRMNOTIFY;
          case 799: return MAXSYNCTYPE;
          case 800: return UPLOADCONTACTREQ;
          case 999: return MAXOTHERTYPE;
          case 1000: return PARTYREADYPSH;
          case 1001: return PARTYOUTPSH;
          case 1002: return PARTYLISTPSH;
          case 1003: return PARTYRESTOREPSH;
          case 1004: return RANDOMPARTYREQ;
          case 1005: return RANDOMPARTYRSP;
          case 1006: return PARTYSTATUSUPDATEPSH;
          case 1007: return PARTYERRORPSH;
          case 1008: return PARTYMEMBERMODIFYPSH;
          case 1009: return PARTYINVITEREQ;
          case 1010: return PARTYINVITEPSH;
          case 1011: return PARTYUPDATESUBJECTREQ;
          case 1012: return PARTYVIDEOOPTPSH;
          case 1013: return PARTYFORCEHUNGUPPSH;
          case 1014: return BUDDYRELATIONMODIFYNOTIFY;
          case 1015: return BUDDYPARTYLISTPSH;
          case 1016: return RECOMMENDPARTYLISTPSH;
          case 1047: return PARTYSIPREQ;
          case 1048: return PARTYSIPRSP;
          case 1049: return MAXPARTYTYPE;
          case 1050: return PARTYLOCKREQ;
          case 1051: return PARTYTOASTNOTIFY;
          case 1052: return PARTYKICKREQ;
          case 1053: return PARTYPLAYERBLINDPSH;
          case 1054: return PARTYPLAYERHUGEPSH;
          case 1099: return MAXPARTYCOREOPSTYPE;
          case 1200: return TOTALNUTPSH;
          case 1201: return NUTAWARDNOTIFY;
          case 1220: return TOTALDIAMONDPSH;
          case 1250: return SENDGIFTREQ;
          case 1251: return GIFTNOTIFY;
          case 1252: return SENDTRICKREQ;
          case 1253: return TRICKNOTIFY;
          case 1299: return MAXCONSUMETYPE;
          case 2000: return MICRUSHMICREQ;
          case 2001: return MICHANGUPMICREQ;
          case 2002: return MICGAMESTATEPSH;
          case 2003: return MICMUTESETTINGREQ;
          case 2010: return MAXMICTYPE;
          case 3000: return GAMECREATEREQ;
          case 3001: return GAMEPLAYERREADYREQ;
          case 3002: return GAMEPLAYERENDREQ;
          case 3003: return GAMESTATEPSH;
          case 3049: return MAXCOMMONGAMETYPE;
          case 3050: return EATGAMEPLAYERBITENOTIFY;
          case 3999: return MAXSIMPLEGAMETYPE;
          // Covers every number without a case, negatives included. Here null means "no constant",
          // not an error.
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        // Exposes forNumber to the protobuf runtime through the EnumLiteMap interface. It shares
        // forNumber's null result for unknown numbers.
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          Type> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Type>() {
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Looks up the descriptor value by ordinal. That only works while the constant at position
        // N in declaration order is also value N in the enum descriptor.
        return getDescriptor().getValues().get(ordinal());
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // Index 0 assumes Type is the first enum nested in Message's descriptor.
        return Message.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached once so valueOf(EnumValueDescriptor) does not allocate a fresh array from values()
       * on each call. Its index order is declaration order.
       */
      private static final Type[] VALUES = values();

      public static Type valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects a descriptor from any other enum type, since its index would point at an
        // unrelated constant of this one.
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // Index -1 maps to UNRECOGNIZED instead of being used as an array index, which would
        // throw.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        // Relies on VALUES following the descriptor's value order, the same rule
        // getValueDescriptor depends on.
        return VALUES[desc.getIndex()];
      }

      /**
       * Wire number given to each constant, -1 only for UNRECOGNIZED.
       */
      private final int value;

      private Type(int value) {
        this.value = value;
      }
    }

    /**
     * Field numbers identify each field on the wire and also feed hashCode. Changing one changes
     * the encoded bytes and makes earlier data read into the wrong field or be skipped.
     */
    public static final int MESSAGE_TYPE_FIELD_NUMBER = 1;
    /**
     * Raw wire number rather than the enum, so numbers with no Type constant survive a
     * parse-and-write round trip.
     */
    private int messageType_;
    /**
     * <code>.com.veltetro.Message.Type message_type = 1;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    public int getMessageTypeValue() {
      return messageType_;
    }
    /**
     * <code>.com.veltetro.Message.Type message_type = 1;</code>
     * @return The messageType.
     */
    public Type getMessageType() {
      @SuppressWarnings("deprecation")
      Type result = Type.valueOf(messageType_);
      // valueOf returns null for numbers with no constant, so the ternary turns for example 11
      // into UNRECOGNIZED, while getMessageTypeValue still reports 11.
      return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int SEQNO_FIELD_NUMBER = 2;
    /**
     * Holds the uint32 bits in a signed int. Integer.toUnsignedLong(getSeqno()) reads values above
     * 2147483647 as positive.
     */
    private int seqno_;
    /**
     * <code>uint32 seqno = 2;</code>
     * @return The seqno.
     */
    public int getSeqno() {
      return seqno_;
    }

    public static final int MESSAGE_OBJECT_FIELD_NUMBER = 3;
    /**
     * Null means the payload is absent. hasMessageObject reports exactly that, while
     * getMessageObject substitutes Any's default instance so that callers never receive null.
     */
    private com.google.protobuf.Any messageObject_;
    /**
     * <code>.google.protobuf.Any message_object = 3;</code>
     * @return Whether the messageObject field is set.
     */
    public boolean hasMessageObject() {
      return messageObject_ != null;
    }
    /**
     * <code>.google.protobuf.Any message_object = 3;</code>
     * @return The messageObject.
     */
    public com.google.protobuf.Any getMessageObject() {
      return messageObject_ == null ? com.google.protobuf.Any.getDefaultInstance() : messageObject_;
    }
    /**
     * <code>.google.protobuf.Any message_object = 3;</code>
     */
    public com.google.protobuf.AnyOrBuilder getMessageObjectOrBuilder() {
      // Message does not change after construction, so the Any itself serves as the OrBuilder
      // view.
      return getMessageObject();
    }

    /**
     * Tri-state cache: -1 means not yet checked, 0 means known false and 1 means known true. With
     * no required fields checked here, the first call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // A field equal to its default is not written. Type number 0 (HEARTBEAT) and seqno 0 are
      // left out, so a HEARTBEAT with seqno 0 and no payload serializes to zero bytes and parses
      // back to an equal message. For example, AUTHREQ with seqno 1 writes 08 04 10 01, which is
      // four bytes.
      if (messageType_ != Type.HEARTBEAT.getNumber()) {
        output.writeEnum(1, messageType_);
      }
      if (seqno_ != 0) {
        output.writeUInt32(2, seqno_);
      }
      // The payload is written whenever a reference is held, even one equal to Any's default
      // instance. That case costs two bytes: tag 26 and length 0.
      if (messageObject_ != null) {
        output.writeMessage(3, getMessageObject());
      }
    }

    /**
     * Must follow writeTo's skip rules exactly, since callers size buffers and length prefixes
     * from this value. The result is cached in memoizedSize, where -1 means not computed. The
     * cache holds because a Message's fields are not changed after construction.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (messageType_ != Type.HEARTBEAT.getNumber()) {
        // For AUTHREQ (4) this adds 2: one tag byte and one varint byte. A number from 128 up,
        // such as CREATECHATBOXREQ (300), adds 3, because a varint carries 7 bits per byte.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, messageType_);
      }
      if (seqno_ != 0) {
        // A negative int here stands for a large uint32 and needs five varint bytes. So seqno -1
        // adds 6 together with its tag byte.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, seqno_);
      }
      if (messageObject_ != null) {
        // Adds the tag, the payload's length prefix and the payload's own serialized size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getMessageObject());
      }
      // Stored only after every field has been counted, so a cached value is always complete.
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Message)) {
        // Objects of any other class fall back to the base class comparison.
        return super.equals(obj);
      }
      Message other = (Message) obj;

      // Compares raw numbers, so two different unrecognized numbers are unequal even though
      // getMessageType returns UNRECOGNIZED for both.
      if (messageType_ != other.messageType_) return false;
      if (getSeqno()
          != other.getSeqno()) return false;
      // An absent payload and a present default Any are not equal, which matches the two bytes
      // writeTo emits for the latter.
      if (hasMessageObject() != other.hasMessageObject()) return false;
      if (hasMessageObject()) {
        if (!getMessageObject()
            .equals(other.getMessageObject())) return false;
      }
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // 0 means no hash is cached yet. A message whose hash happens to compute to 0 is simply
      // recomputed on each call, with the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixes in the descriptor and then each field number with its value. The payload contributes
      // only when present, which keeps the hash consistent with equals.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + MESSAGE_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + messageType_;
      hash = (37 * hash) + SEQNO_FIELD_NUMBER;
      hash = (53 * hash) + getSeqno();
      if (hasMessageObject()) {
        hash = (37 * hash) + MESSAGE_OBJECT_FIELD_NUMBER;
        hash = (53 * hash) + getMessageObject().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static Message parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // In-memory overloads report malformed data as InvalidProtocolBufferException. All overloads
      // end in PARSER and so in the stream-reading constructor.
      return PARSER.parseFrom(data);
    }
    public static Message parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Message parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Message parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Message parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Stream overloads go through parseWithIOException, so a failure of the stream itself
      // surfaces as a plain IOException rather than being wrapped.
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Message parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static Message parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first and then exactly that many bytes, so several messages
      // can be read one after another from one stream. The library returns null when the stream is
      // already at its end.
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static Message parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Message parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      // Reads from the stream's current position up to its end or current limit; positioning and
      // limiting are up to the caller.
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Message parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder returns a fresh Builder without a merge, so every field starts
      // at its default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Message prototype) {
      // Copies the prototype's non-default fields into a fresh builder. Builder.mergeFrom(Message)
      // decides which values carry over.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // Any instance other than the default is copied through mergeFrom. A field at its default is
      // not copied, which gives the same value because the new builder already holds that default.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder created with a parent reports its changes to that parent. This is used when this
      // message is edited as a nested field inside another message's builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.Message}
     */
    public  static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        MessageOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor as Message.getDescriptor, read from the outer static state.
        return AuvMessage.internal_static_com_veltetro_Message_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Same accessor table as Message uses. It binds on first use from whichever of the two
        // classes reaches it first.
        return AuvMessage.internal_static_com_veltetro_Message_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Message.class, Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.message.AuvMessage.Message.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      public Builder clear() {
        // super.clear resets the base class's own state before the fields here go back to their
        // defaults.
        super.clear();
        messageType_ = 0;

        seqno_ = 0;

        // Drops any nested payload builder as well, so hasMessageObject becomes false and a later
        // getMessageObjectBuilder starts from Any's default instance.
        if (messageObjectBuilder_ == null) {
          messageObject_ = null;
        } else {
          messageObject_ = null;
          messageObjectBuilder_ = null;
        }
        return this;
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return AuvMessage.internal_static_com_veltetro_Message_descriptor;
      }

      public Message getDefaultInstanceForType() {
        // Returns the shared all-defaults Message, the same object newBuilder starts from.
        return Message.getDefaultInstance();
      }

      public Message build() {
        // buildPartial followed by the initialization check. Since Message.isInitialized always
        // returns true, build never throws for missing fields and returns what buildPartial made.
        Message result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public Message buildPartial() {
        // Copies the current values into a new Message. Later builder edits do not reach the
        // returned object, because the scalars are copied now and the payload is fixed below.
        Message result = new Message(this);
        result.messageType_ = messageType_;
        result.seqno_ = seqno_;
        // In plain mode the held Any reference is shared, since Any instances do not change. In
        // nested-builder mode the payload is built from messageObjectBuilder_ at this moment.
        if (messageObjectBuilder_ == null) {
          result.messageObject_ = messageObject_;
        } else {
          result.messageObject_ = messageObjectBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder clone() {
        // Returns a new builder holding the same field values, so later edits to either builder do
        // not affect the other.
        return super.clone();
      }
      public Builder setField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          Object value) {
        // Descriptor-based setters route through the field accessor table to the typed methods.
        // For example, setField with the seqno field descriptor and 7 ends in setSeqno(7).
        return super.setField(field, value);
      }
      public Builder clearField(
          com.google.protobuf.Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      public Builder clearOneof(
          com.google.protobuf.Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Dispatches to the typed merge when other is a Message. Any other message type goes
        // through the base class's descriptor-based merge.
        if (other instanceof Message) {
          return mergeFrom((Message)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Scalars are overwritten only when other's value is non-default, and the payload is merged
       * into any existing payload. For example, a builder with seqno 5 merged with other seqno 0
       * keeps 5, but with other seqno 7 it becomes 7. A merge can therefore never reset a field to
       * 0; clearSeqno and clearMessageType do that.
       */
      public Builder mergeFrom(Message other) {
        // Merging the default instance would change nothing, so it returns early without calling
        // onChanged.
        if (other == Message.getDefaultInstance()) return this;
        if (other.messageType_ != 0) {
          setMessageTypeValue(other.getMessageTypeValue());
        }
        if (other.getSeqno() != 0) {
          setSeqno(other.getSeqno());
        }
        if (other.hasMessageObject()) {
          mergeMessageObject(other.getMessageObject());
        }
        // Notifies any parent builder once, after all fields have been applied.
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        // No required fields are checked, so the builder always reports itself complete.
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Message parsedMessage = null;
        try {
          // Parses a whole message from the input first, then merges it into this builder by the
          // rules of mergeFrom(Message).
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On malformed input the partly parsed object is taken from the exception before
          // rethrowing. The finally block then still merges the fields that were read, so the
          // builder holds partial data when this method throws.
          parsedMessage = (Message) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when the parse failure came from
          // one, and otherwise the exception itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Raw wire number, as in Message. It starts at 0, which is HEARTBEAT.
       */
      private int messageType_ = 0;
      /**
       * <code>.com.veltetro.Message.Type message_type = 1;</code>
       * @return The enum numeric value on the wire for messageType.
       */
      public int getMessageTypeValue() {
        return messageType_;
      }
      /**
       * <code>.com.veltetro.Message.Type message_type = 1;</code>
       * @param value The enum numeric value on the wire for messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageTypeValue(int value) {
        // Accepts any int, including numbers with no Type constant. Such numbers are kept and
        // written out, while getMessageType reports UNRECOGNIZED for them.
        messageType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.com.veltetro.Message.Type message_type = 1;</code>
       * @return The messageType.
       */
      public Type getMessageType() {
        @SuppressWarnings("deprecation")
        Type result = Type.valueOf(messageType_);
        // Same null-to-UNRECOGNIZED mapping as Message.getMessageType, applied to the builder's
        // current number.
        return result == null ? Type.UNRECOGNIZED : result;
      }
      /**
       * <code>.com.veltetro.Message.Type message_type = 1;</code>
       * @param value The messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageType(Type value) {
        if (value == null) {
          // Null is refused here; setMessageTypeValue takes a primitive and has nothing to check.
          throw new NullPointerException();
        }
        
        // getNumber throws IllegalArgumentException for UNRECOGNIZED, so that constant cannot be
        // set through this method.
        messageType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.com.veltetro.Message.Type message_type = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageType() {
        
        // 0 is the number of HEARTBEAT, so after clearing, getMessageType returns HEARTBEAT and
        // writeTo leaves the field out.
        messageType_ = 0;
        onChanged();
        return this;
      }

      private int seqno_ ;
      /**
       * <code>uint32 seqno = 2;</code>
       * @return The seqno.
       */
      public int getSeqno() {
        return seqno_;
      }
      /**
       * <code>uint32 seqno = 2;</code>
       * @param value The seqno to set.
       * @return This builder for chaining.
       */
      public Builder setSeqno(int value) {
        
        // No range check is done: any int is stored, and negative values stand for uint32 values
        // above 2147483647.
        seqno_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 seqno = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearSeqno() {
        
        // With seqno back at 0, the built message omits field 2 from its serialized bytes.
        seqno_ = 0;
        onChanged();
        return this;
      }

      private com.google.protobuf.Any messageObject_;
      /**
       * The payload lives in one of two places. messageObject_ holds a plain Any; once
       * getMessageObjectBuilder has run, messageObjectBuilder_ owns the payload instead and
       * messageObject_ is set to null. The accessors below check messageObjectBuilder_ first to
       * find the current holder.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          com.google.protobuf.Any, com.google.protobuf.Any.Builder, com.google.protobuf.AnyOrBuilder> messageObjectBuilder_;
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       * @return Whether the messageObject field is set.
       */
      public boolean hasMessageObject() {
        // Either holder counts as set. Once a nested builder exists, the payload is reported
        // present even if nothing was ever filled in.
        return messageObjectBuilder_ != null || messageObject_ != null;
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       * @return The messageObject.
       */
      public com.google.protobuf.Any getMessageObject() {
        if (messageObjectBuilder_ == null) {
          return messageObject_ == null ? com.google.protobuf.Any.getDefaultInstance() : messageObject_;
        } else {
          // getMessage builds the nested builder's current state into an Any.
          return messageObjectBuilder_.getMessage();
        }
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      public Builder setMessageObject(com.google.protobuf.Any value) {
        if (messageObjectBuilder_ == null) {
          // In plain mode a null value is rejected here. In builder mode the value goes to the
          // nested builder instead.
          if (value == null) {
            throw new NullPointerException();
          }
          messageObject_ = value;
          onChanged();
        } else {
          messageObjectBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      public Builder setMessageObject(
          com.google.protobuf.Any.Builder builderForValue) {
        if (messageObjectBuilder_ == null) {
          // builderForValue is built at this point, so later changes to that builder are not seen
          // here.
          messageObject_ = builderForValue.build();
          onChanged();
        } else {
          messageObjectBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      public Builder mergeMessageObject(com.google.protobuf.Any value) {
        if (messageObjectBuilder_ == null) {
          if (messageObject_ != null) {
            // With an existing payload, value is merged on top by Any's own merge rules, so fields
            // left at their default in value keep the existing ones.
            messageObject_ =
              com.google.protobuf.Any.newBuilder(messageObject_).mergeFrom(value).buildPartial();
          } else {
            // Without an existing payload, value is taken as is.
            messageObject_ = value;
          }
          onChanged();
        } else {
          // In builder mode the nested builder merges value into its current state.
          messageObjectBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      public Builder clearMessageObject() {
        // Returns the payload to absent. In builder mode the nested builder is discarded, so a
        // later getMessageObjectBuilder starts from Any's default instance.
        if (messageObjectBuilder_ == null) {
          messageObject_ = null;
          onChanged();
        } else {
          messageObject_ = null;
          messageObjectBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      public com.google.protobuf.Any.Builder getMessageObjectBuilder() {
        
        // Switches to builder mode and marks the payload present, even before anything is set on
        // the returned Any.Builder. Edits made through that builder show up in this builder and in
        // what it later builds.
        onChanged();
        return getMessageObjectFieldBuilder().getBuilder();
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      public com.google.protobuf.AnyOrBuilder getMessageObjectOrBuilder() {
        if (messageObjectBuilder_ != null) {
          // Returns the nested builder's live view in builder mode; otherwise it returns the held
          // Any, or Any's default instance when none is held.
          return messageObjectBuilder_.getMessageOrBuilder();
        } else {
          return messageObject_ == null ?
              com.google.protobuf.Any.getDefaultInstance() : messageObject_;
        }
      }
      /**
       * <code>.google.protobuf.Any message_object = 3;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          com.google.protobuf.Any, com.google.protobuf.Any.Builder, com.google.protobuf.AnyOrBuilder> 
          getMessageObjectFieldBuilder() {
        // Created lazily on first request and seeded with the current payload, or Any's default
        // instance. It is linked to this builder as its parent so nested edits mark this builder
        // changed, and its clean state is taken from isClean.
        if (messageObjectBuilder_ == null) {
          messageObjectBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              com.google.protobuf.Any, com.google.protobuf.Any.Builder, com.google.protobuf.AnyOrBuilder>(
                  getMessageObject(),
                  getParentForChildren(),
                  isClean());
          // Cleared so that only the nested builder owns the payload from here on.
          messageObject_ = null;
        }
        return messageObjectBuilder_;
      }
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return this;
      }

      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return this;
      }
    }

    /**
     * Shared all-defaults instance built with the private no-arg constructor. newBuilder,
     * toBuilder and mergeFrom compare against it by reference.
     */
    private static final Message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Message();
    }

    public static Message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<Message>
        PARSER = new com.google.protobuf.AbstractParser<Message>() {
      public Message parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parse path ends here. parsePartialFrom runs the stream-reading constructor, and
        // the AbstractParser methods around it add the initialization check for the non-partial
        // variants.
        return new Message(input, extensionRegistry);
      }
    };

    public static com.google.protobuf.Parser<Message> parser() {
      // Static access to the same shared parser instance used by all parseFrom overloads.
      return PARSER;
    }

    @java.lang.Override
    public com.google.protobuf.Parser<Message> getParserForType() {
      return PARSER;
    }

    public Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set once in the static block below from the file descriptor's first message type. Message and
   * Builder read it for their descriptor and reflective access.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_veltetro_Message_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_veltetro_Message_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the file descriptor stored by the assigner in the static block; it is null only
    // until that block has run.
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // These string pieces are handed unchanged to the protobuf runtime to build this file's
    // descriptor. They must stay in step with the classes above, because the VALUES indexing, the
    // ordinal lookups, the field numbers and the accessor names all assume the same layout.
    String[] descriptorData = {
      "\n\032com.veltetro.message.proto\022\014com.veltetro" +
      "\032\031google/protobuf/any.proto\"\335\026\n\007Message" +
      "\0220\n\014message_type\030\001 \001(\0162\032.com.veltetro.Mes" +
      "sage.Type\022\r\n\005seqno\030\002 \001(\r\022,\n\016message_obje" +
      "ct\030\003 \001(\0132\024.google.protobuf.Any\"\342\025\n\004Type\022" +
      "\r\n\tHEARTBEAT\020\000\022\r\n\tCOMMONRSP\020\001\022\r\n\tCOMMONA" +
      "CK\020\002\022\024\n\020COMMONSERVICEERR\020\003\022\013\n\007AUTHREQ\020\004" +
      "\022\020\n\014GUIDEAUTHREQ\020\005\022\013\n\007AUTHRSP\020\006\022\022\n\016USEROF" +
      "FLINEPSH\020\007\022\021\n\rUSERONLINEPSH\020\010\022\030\n\024SESSION" +
      "INVALIDNOTIFY\020\t\022\027\n\023ADVERTISEMENTNOTIFY\020\n" +
      "\022\017\n\013MAXBASETYPE\020c\022\022\n\016DELETEBUDDYREQ\020d\022\022\n" +
      "\016REMARKBUDDYREQ\020e\022\021\n\rBLOCKBUDDYREQ\020f\022\020\n\014S" +
      "TARBUDDYREQ\020g\022\031\n\025INVITECONTACTBUDDYREQ\020h" +
      "\022\033\n\027IGNORERECOMMENDBUDDYREQ\020i\022\035\n\031BATCHAD" +
      "DRECOMMENDBUDDYREQ\020j\022\023\n\017GETBUDDYINFOREQ\020" +
      "k\022\023\n\017GETBUDDYINFORSP\020l\022\021\n\rREPORTUSERREQ\020" +
      "m\022\021\n\014MAXBUDDYTYPE\020\307\001\022\030\n\023SENDBUDDYREQUEST" +
      "REQ\020\310\001\022\033\n\026CONFIRMBUDDYREQUESTREQ\020\311\001\022\032\n\025D" +
      "ELETEBUDDYREQUESTREQ\020\312\001\022\030\n\023MAXBUDDYREQUE" +
      "STTYPE\020\253\002\022\025\n\020CREATECHATBOXREQ\020\254\002\022\026\n\021SETC" +
      "HATBOXNAMEREQ\020\255\002\022\027\n\022SETCHATBOXCOVERREQ\020" +
      "\256\002\022\030\n\023ADDCHATBOXMEMBERREQ\020\257\002\022\033\n\026REMOVECH" +
      "ATBOXMEMBERREQ\020\260\002\022\022\n\rSTARCHABOXREQ\020\261\002\022\023" +
      "\n\016MUTECHATBOXREQ\020\262\002\022\025\n\020REMOVECHATBOXREQ\020" +
      "\263\002\022\023\n\016EXITCHATBOXREQ\020\264\002\022\025\n\020REPORTCHATBOXR" +
      "EQ\020\265\002\022\023\n\016JOINCHATBOXREQ\020\266\002\022\023\n\016JOINCHATBO" +
      "XRSP\020\267\002\022\025\n\020CREATECHATBOXRSP\020\270\002\022!\n\034UPDATE" +
      "CHATBOXREADEDSTATUSREQ\020\271\002\022\023\n\016MAXCHATBOX" +
      "TYPE\020\217\003\022\022\n\rCREATESNAPREQ\020\220\003\022\022\n\rCREATESNA" +
      "PRSP\020\221\003\022\032\n\025STARTRECORDSNAPNOTIFY\020\222\003\022\031\n\024" +
      "STOPRECORDSNAPNOTIFY\020\223\003\022\030\n\023STARTPLAYSNAP" +
      "NOTIFY\020\224\003\022\027\n\022STOPPLAYSNAPNOTIFY\020\225\003\022\022\n\rD" +
      "ELETESNAPREQ\020\226\003\022\030\n\023GETMORESNAPSFROMREQ\020\227" +
      "\003\022\030\n\023GETMORESNAPSFROMRSP\020\230\003\022\036\n\031UPDATESNA" +
      "PREADEDSTATUSREQ\020\231\003\022\020\n\013MAXSNAPTYPE\020\363\003\022\031" +
      "\n\024UPDATEPROFILEINFOREQ\020\364\003\022\031\n\024UPDATEPROFI" +
      "LEINFORSP\020\365\003\022\"\n\035UPDATEPROFILENOTIFYSETTI" +
      "NGREQ\020\366\003\022\031\n\024GETPROFILEALLTAGSREQ\020\367\003\022\031\n\024G" +
      "ETPROFILEALLTAGSRSP\020\370\003\022\031\n\024UPDATEPROFILET" +
      "AGSREQ\020\371\003\022#\n\036UPDATEPROFILEPRIVACYSETTING" +
      "REQ\020\372\003\022\037\n\032UPDATEBUDDYONLINENOTIFYREQ\020\373\003" +
      "\022\034\n\027UPDATEMEONLINENOTIFYREQ\020\374\003\022\035\n\030UPDATEP" +
      "ROFILELOCATIONREQ\020\375\003\022\034\n\027UPDATEBUDDYINVIS" +
      "IBLEREQ\020\376\003\022\023\n\016MAXPROFILETYPE\020\327\004\022\033\n\026SNAPP" +
      "LAYERSTATUSNOTIFY\020\330\004\022\033\n\026SNAPRECORDSTATUS" +
      "NOTIFY\020\331\004\022\026\n\021BUDDYONLINENOTIFY\020\332\004\022\022\n\rMA" +
      "XNOTIFYTYPE\020\273\005\022\t\n\004SYNC\020\274\005\022\017\n\nSYNCNOTIFY" +
      "\020\275\005\022\031\n\024SYNCKEYCONFIRMNOTIFY\020\276\005\022\020\n\013MAXSY" +
      "NCTYPE\020\237\006\022\025\n\020UPLOADCONTACTREQ\020\240\006\022\021\n\014MAX" +
      "OTHERTYPE\020\347\007\022\022\n\rPARTYREADYPSH\020\350\007\022\020\n\013PART" +
      "YOUTPSH\020\351\007\022\021\n\014PARTYLISTPSH\020\352\007\022\024\n\017PARTYR" +
      "ESTOREPSH\020\353\007\022\023\n\016RANDOMPARTYREQ\020\354\007\022\023\n\016RAN" +
      "DOMPARTYRSP\020\355\007\022\031\n\024PARTYSTATUSUPDATEPSH\020\356" +
      "\007\022\022\n\rPARTYERRORPSH\020\357\007\022\031\n\024PARTYMEMBERMODI" +
      "FYPSH\020\360\007\022\023\n\016PARTYINVITEREQ\020\361\007\022\023\n\016PARTYIN" +
      "VITEPSH\020\362\007\022\032\n\025PARTYUPDATESUBJECTREQ\020\363\007\022\025" +
      "\n\020PARTYVIDEOOPTPSH\020\364\007\022\030\n\023PARTYFORCEHUNGUP" +
      "PSH\020\365\007\022\036\n\031BUDDYRELATIONMODIFYNOTIFY\020\366\007\022\026" +
      "\n\021BUDDYPARTYLISTPSH\020\367\007\022\032\n\025RECOMMENDPARTYL" +
      "ISTPSH\020\370\007\022\020\n\013PARTYSIPREQ\020\227\010\022\020\n\013PARTYSIPR" +
      "SP\020\230\010\022\021\n\014MAXPARTYTYPE\020\231\010\022\021\n\014PARTYLOCKRE" +
      "Q\020\232\010\022\025\n\020PARTYTOASTNOTIFY\020\233\010\022\021\n\014PARTYKICK" +
      "REQ\020\234\010\022\030\n\023PARTYPLAYERBLINDPSH\020\235\010\022\027\n\022PART" +
      "YPLAYERHUGEPSH\020\236\010\022\030\n\023MAXPARTYCOREOPSTYPE" +
      "\020\313\010\022\020\n\013TOTALNUTPSH\020\260\t\022\023\n\016NUTAWARDNOTIFY\020\261" +
      "\t\022\024\n\017TOTALDIAMONDPSH\020\304\t\022\020\n\013SENDGIFTREQ\020\342\t" +
      "\022\017\n\nGIFTNOTIFY\020\343\t\022\021\n\014SENDTRICKREQ\020\344\t\022\020\n\013T" +
      "RICKNOTIFY\020\345\t\022\023\n\016MAXCONSUMETYPE\020\223\n\022\022\n\rMI" +
      "CRUSHMICREQ\020\320\017\022\024\n\017MICHANGUPMICREQ\020\321\017\022\024\n\017" +
      "MICGAMESTATEPSH\020\322\017\022\026\n\021MICMUTESETTINGREQ\020" +
      "\323\017\022\017\n\nMAXMICTYPE\020\332\017\022\022\n\rGAMECREATEREQ\020\270\027" +
      "\022\027\n\022GAMEPLAYERREADYREQ\020\271\027\022\025\n\020GAMEPLAYERE" +
      "NDREQ\020\272\027\022\021\n\014GAMESTATEPSH\020\273\027\022\026\n\021MAXCOMMON" +
      "GAMETYPE\020\351\027\022\034\n\027EATGAMEPLAYERBITENOTIFY\020" +
      "\352\027\022\026\n\021MAXSIMPLEGAMETYPE\020\237\037B2\n$com.veltetro" +
      ".flashchat.proto.messageB\nAuvMessageb\006pr" +
      "oto3"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            // Callback from the runtime with the finished descriptor. Storing it here is what
            // getDescriptor returns from then on.
            descriptor = root;
            // Returning null means no extensions are registered for this file.
            return null;
          }
        };
    // Builds the descriptor from the strings, resolving its dependency on Any's descriptor, which
    // message_object refers to.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        com.google.protobuf.AnyProto.getDescriptor(),
        }, assigner);
    // Message is the file's first message type, index 0. This must run after the build above,
    // since getDescriptor is null until the assigner has run.
    internal_static_com_veltetro_Message_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Lists the accessor names in field order: message_type, seqno, then message_object. They are
    // matched to Message and Builder methods by name when ensureFieldAccessorsInitialized first
    // runs.
    internal_static_com_veltetro_Message_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_veltetro_Message_descriptor,
        new String[] { "MessageType", "Seqno", "MessageObject", });
    com.google.protobuf.AnyProto.getDescriptor();
  }
}
