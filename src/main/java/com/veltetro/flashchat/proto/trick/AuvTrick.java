/*
 * Defines two protocol buffer message types, each with a builder and a parser: SendTrickReq
 * carries trick_id and party_id as fields 1 and 2, and TrickNotify carries from_uid, trick_id and
 * party_id as fields 1, 3 and 5, all uint64 values held in Java longs. Messages are immutable;
 * values are set on a Builder and copied out by buildPartial, or read from wire bytes by a private
 * constructor that PARSER calls. The static block at the bottom of the outer class builds the file
 * descriptor and derives the per-message descriptors and field accessor tables that both messages
 * and builders use for reflection. Zero values are never written, so a message whose fields are
 * all zero encodes to no bytes.
 */
package com.veltetro.flashchat.proto.trick;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds both message types; its static descriptor fields are shared by them and are set once in
 * the static block at the end.
 */
public final class AuvTrick {

  /**
   * Read-only view shared by SendTrickReq and its Builder, so code can read the two ids from
   * either one without building.
   */
  public interface SendTrickReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.SendTrickReq)
      MessageOrBuilder {

    /**
     * <code>uint64 trick_id = 1;</code>
     */
    long getTrickId();

    /**
     * <code>uint64 party_id = 2;</code>
     */
    long getPartyId();
  }
  /**
   * Protobuf type {@code com.veltetro.SendTrickReq}
   */
  public static final class SendTrickReq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.SendTrickReq)
      SendTrickReqOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use SendTrickReq.newBuilder() to construct.
    private SendTrickReq(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial; the superclass takes the builder's parent and state, and
      // buildPartial copies the field values in afterwards.
      super(builder);
    }
    /**
     * Sets both ids to zero; used for DEFAULT_INSTANCE and as the starting state of the parsing
     * constructor.
     */
    private SendTrickReq() {
      trickId_ = 0L;
      partyId_ = 0L;
    }

    /**
     * Returns the shared empty set, so fields with unrecognized tags do not show up here; the
     * parsing constructor skips them instead of storing them.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Reads tags until the input ends. A tag packs field number and wire type as (number << 3) |
     * type, and varints have type 0, so field 1 gives 8 and field 2 gives 16. The extension
     * registry is not consulted. On failure, the fields read so far travel with the exception as
     * the unfinished message.
     */
    private SendTrickReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      boolean done = false;
      try {
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // A tag of 0 means the input is exhausted, which ends the loop normally.
          case 0:
            done = true;
            break;
          default: {
            // skipField returns false on an end-group tag, which also ends this message; otherwise
            // the unrecognized field is dropped and reading goes on.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            // The uint64 arrives as a varint and lands in a signed long, so values of 2^63 or more
            // read back as negative. A repeated tag 8 overwrites the earlier value, so the last
            // one wins.
            trickId_ = input.readUInt64();
            break;
          }
          case 16: {

            // party_id follows the same last-one-wins rule when tag 16 appears more than once.
            partyId_ = input.readUInt64();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches this partly filled message so Builder.mergeFrom can still merge what was read
      // before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O errors are wrapped so callers see one exception type, again carrying the partial
      // message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on every exit, whether parsing finished or threw.
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
    getDescriptor() {
    // Returns the message descriptor that the outer static block takes as entry 0 of the file's
    // message types.
    return AuvTrick.sendTrickReqDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds reflective field access to the getters and setters of this class and its Builder,
    // using the names listed in the outer static block; the binding is done once, on first use.
    return AuvTrick.sendTrickReqFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            AuvTrick.SendTrickReq.class, AuvTrick.SendTrickReq.Builder.class);
  }

  /**
   * Field number on the wire; also mixed into hashCode.
   */
  public static final int TRICK_ID_FIELD_NUMBER = 1;
  private long trickId_;
  /**
   * <code>uint64 trick_id = 1;</code>
   */
  @Override
  public long getTrickId() {
    return trickId_;
  }

  public static final int PARTY_ID_FIELD_NUMBER = 2;
  private long partyId_;
  /**
   * <code>uint64 party_id = 2;</code>
   */
  @Override
  public long getPartyId() {
    return partyId_;
  }

  /**
   * -1 means not yet computed and 1 means initialized; 0 is never stored because there are no
   * required fields to check.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Nothing can be missing, so the answer is always true and is cached for later calls.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Zero fields are left out, matching proto3 defaults; a reader that finds no tag keeps 0.
    // Fields are written in field-number order.
    if (trickId_ != 0L) {
      output.writeUInt64(1, trickId_);
    }
    if (partyId_ != 0L) {
      output.writeUInt64(2, partyId_);
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call; the fields never change after construction, so one
    // computation serves every later call.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (trickId_ != 0L) {
      // Each term counts tag plus varint: for trickId_ = 300 that is 1 tag byte plus 2 value bytes
      // (300 needs 9 bits at 7 bits per byte), so 3 bytes. A negative long takes the full 10-byte
      // varint.
      size += CodedOutputStream
        .computeUInt64Size(1, trickId_);
    }
    if (partyId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(2, partyId_);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity shortcut before any field comparison.
    if (obj == this) {
     return true;
    }
    // Objects of other types go to the superclass comparison instead of returning false outright.
    if (!(obj instanceof AuvTrick.SendTrickReq)) {
      return super.equals(obj);
    }
    AuvTrick.SendTrickReq other = (AuvTrick.SendTrickReq) obj;

    // Compares both ids by value; unknown fields play no part in this result.
    boolean result = true;
    result = result && (getTrickId()
        == other.getTrickId());
    result = result && (getPartyId()
        == other.getPartyId());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 doubles as the not-yet-computed marker, so a hash that really comes out as 0 is recomputed
    // on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes in the descriptor, then each field number and value with fixed multipliers; equal
    // messages give equal hashes because equals compares the same two fields.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + TRICK_ID_FIELD_NUMBER;
    // Internal.hashLong folds the 64-bit value into an int by XORing its high and low halves.
    hash = (53 * hash) + Internal.hashLong(
        getTrickId());
    hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getPartyId());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload hands the input to PARSER, which runs the parsing constructor; input
   * that is not a valid encoding raises InvalidProtocolBufferException.
   */
  public static AuvTrick.SendTrickReq parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  /**
   * The registry is passed along, but the parsing constructor ignores it.
   */
  public static AuvTrick.SendTrickReq parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AuvTrick.SendTrickReq parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AuvTrick.SendTrickReq parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream overloads go through parseWithIOException, so an IOException from the stream reaches
   * the caller as itself rather than as a protocol error.
   */
  public static AuvTrick.SendTrickReq parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static AuvTrick.SendTrickReq parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read in turn from one stream; at end of stream it returns null.
   */
  public static AuvTrick.SendTrickReq parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static AuvTrick.SendTrickReq parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads from the coded stream's current position until tag 0 or the stream's limit.
   */
  public static AuvTrick.SendTrickReq parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static AuvTrick.SendTrickReq parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Returns a builder holding the defaults, unlike toBuilder, which copies this message.
   */
  @Override
  public AuvTrick.SendTrickReq.Builder newBuilderForType() { return newBuilder(); }
  public static AuvTrick.SendTrickReq.Builder newBuilder() {
    // Because DEFAULT_INSTANCE.toBuilder takes the shortcut branch, this is a plain new Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static AuvTrick.SendTrickReq.Builder newBuilder(AuvTrick.SendTrickReq prototype) {
    // Copies the nonzero fields of prototype; later changes to the builder do not touch prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public AuvTrick.SendTrickReq.Builder toBuilder() {
    // The default instance has only zero fields, so merging it would change nothing and a fresh
    // Builder is enough.
    return this == DEFAULT_INSTANCE
        ? new AuvTrick.SendTrickReq.Builder() : new AuvTrick.SendTrickReq.Builder().mergeFrom(this);
  }

  @Override
  protected AuvTrick.SendTrickReq.Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    // Used when this message sits inside a parent builder; onChanged then passes change notices up
    // to that parent.
    AuvTrick.SendTrickReq.Builder builder = new AuvTrick.SendTrickReq.Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.SendTrickReq}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<AuvTrick.SendTrickReq.Builder> implements
      // @@protoc_insertion_point(builder_implements:com.veltetro.SendTrickReq)
      AuvTrick.SendTrickReqOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvTrick.sendTrickReqDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Same table as the message uses, so reflection works on both the message and its builder.
      return AuvTrick.sendTrickReqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AuvTrick.SendTrickReq.class, AuvTrick.SendTrickReq.Builder.class);
    }

    // Construct using com.veltetro.flashchat.proto.trick.AuvTrick.SendTrickReq.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      // The parent given here receives the notices that onChanged sends.
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (AuvTrick.SendTrickReq.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public AuvTrick.SendTrickReq.Builder clear() {
      // super.clear resets the shared builder state; this builder's own fields are then reset to
      // zero by hand.
      super.clear();
      trickId_ = 0L;

      partyId_ = 0L;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return AuvTrick.sendTrickReqDescriptor;
    }

    @Override
    public AuvTrick.SendTrickReq getDefaultInstanceForType() {
      return AuvTrick.SendTrickReq.getDefaultInstance();
    }

    @Override
    public AuvTrick.SendTrickReq build() {
      // isInitialized is always true for this type, so build never throws and behaves like
      // buildPartial.
      AuvTrick.SendTrickReq result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public AuvTrick.SendTrickReq buildPartial() {
      // The longs are copied into the new message, so later setter calls on this builder leave it
      // unchanged and the builder can be reused.
      AuvTrick.SendTrickReq result = new AuvTrick.SendTrickReq(this);
      result.trickId_ = trickId_;
      result.partyId_ = partyId_;
      // Lets the superclass record that a message was built from this builder.
      onBuilt();
      return result;
    }

    @Override
    public AuvTrick.SendTrickReq.Builder clone() {
      // The superclass copy includes both long fields, so the clone can be changed independently.
      return super.clone();
    }
    @Override
    public AuvTrick.SendTrickReq.Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      // This and the reflective overrides after it only narrow the return type to this Builder;
      // the superclass does the work through the field accessor table.
      return super.setField(field, value);
    }
    @Override
    public AuvTrick.SendTrickReq.Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public AuvTrick.SendTrickReq.Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public AuvTrick.SendTrickReq.Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index,
        Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public AuvTrick.SendTrickReq.Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public AuvTrick.SendTrickReq.Builder mergeFrom(Message other) {
      // Takes the typed path when possible; any other Message is merged reflectively by the
      // superclass.
      if (other instanceof AuvTrick.SendTrickReq) {
        return mergeFrom((AuvTrick.SendTrickReq)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public AuvTrick.SendTrickReq.Builder mergeFrom(AuvTrick.SendTrickReq other) {
      // Merging the default instance changes nothing, so it returns before onChanged.
      if (other == AuvTrick.SendTrickReq.getDefaultInstance()) return this;
      // Only nonzero values overwrite: with this builder at trickId 7 and other at trickId 0,
      // partyId 9, the result is trickId 7, partyId 9. A merge thus never sets a field back to
      // zero; clearTrickId does that.
      if (other.getTrickId() != 0L) {
        setTrickId(other.getTrickId());
      }
      if (other.getPartyId() != 0L) {
        setPartyId(other.getPartyId());
      }
      // Notifies a parent builder, if there is one, that this builder changed.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No required fields, so a builder is always ready to build.
      return true;
    }

    @Override
    public AuvTrick.SendTrickReq.Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Parses a whole message and merges it in. If parsing fails, the partial message from the
      // exception is still merged in the finally block before the exception leaves, so the builder
      // keeps every field read up to the error.
      AuvTrick.SendTrickReq parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AuvTrick.SendTrickReq) e.getUnfinishedMessage();
        // Rethrows the underlying IOException if the stream caused the failure, otherwise the
        // protocol exception itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Builder copy of trick_id; starts at 0 and is copied into the message by buildPartial.
     */
    private long trickId_ ;
    /**
     * <code>uint64 trick_id = 1;</code>
     */
    @Override
    public long getTrickId() {
      return trickId_;
    }
    /**
     * <code>uint64 trick_id = 1;</code>
     */
    public AuvTrick.SendTrickReq.Builder setTrickId(long value) {
      
      // Any long is accepted; negative values stand for uint64 values of 2^63 or more.
      trickId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 trick_id = 1;</code>
     */
    public AuvTrick.SendTrickReq.Builder clearTrickId() {
      
      // Zero is the proto3 default, so after clearing, writeTo omits this field.
      trickId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Builder copy of party_id, handled like trickId_.
     */
    private long partyId_ ;
    /**
     * <code>uint64 party_id = 2;</code>
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }
    /**
     * <code>uint64 party_id = 2;</code>
     */
    public AuvTrick.SendTrickReq.Builder setPartyId(long value) {
      
      // Like setTrickId, any long is stored as is and notifies a parent through onChanged.
      partyId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 party_id = 2;</code>
     */
    public AuvTrick.SendTrickReq.Builder clearPartyId() {
      
      // Back to zero, so the built message will not write field 2.
      partyId_ = 0L;
      onChanged();
      return this;
    }
    /**
     * The given set is ignored, so builders never hold unknown fields.
     */
    @Override
    public final AuvTrick.SendTrickReq.Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    /**
     * Also ignores its input; merging unknown fields leaves the builder unchanged.
     */
    @Override
    public final AuvTrick.SendTrickReq.Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:com.veltetro.SendTrickReq)
  }

  // @@protoc_insertion_point(class_scope:com.veltetro.SendTrickReq)
  private static final AuvTrick.SendTrickReq DEFAULT_INSTANCE;
  static {
    // Created once, when the class is initialized; toBuilder and mergeFrom compare against this
    // instance by identity.
    DEFAULT_INSTANCE = new AuvTrick.SendTrickReq();
  }

  /**
   * Shared all-zero message, the same instance on every call.
   */
  public static AuvTrick.SendTrickReq getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * parsePartialFrom runs the parsing constructor; the inherited parseFrom methods add the
   * initialization check, which always passes for this type.
   */
  private static final Parser<SendTrickReq>
      PARSER = new AbstractParser<SendTrickReq>() {
    @Override
    public SendTrickReq parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new SendTrickReq(input, extensionRegistry);
    }
  };

  /**
   * Lets callers parse without naming the static methods, for example in generic code that takes a
   * Parser.
   */
  public static Parser<SendTrickReq> parser() {
    return PARSER;
  }

  @Override
  public Parser<SendTrickReq> getParserForType() {
    return PARSER;
  }

  @Override
  public AuvTrick.SendTrickReq getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

  /**
   * Read-only view shared by TrickNotify and its Builder; field numbers 1, 3 and 5 mean numbers 2
   * and 4 are not used by this type.
   */
  public interface TrickNotifyOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.TrickNotify)
      MessageOrBuilder {

    /**
     * <code>uint64 from_uid = 1;</code>
     */
    long getFromUid();

    /**
     * <code>uint64 trick_id = 3;</code>
     */
    long getTrickId();

    /**
     * <code>uint64 party_id = 5;</code>
     */
    long getPartyId();
  }
  /**
   * Protobuf type {@code com.veltetro.TrickNotify}
   */
  public static final class TrickNotify extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.TrickNotify)
      TrickNotifyOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use TrickNotify.newBuilder() to construct.
    private TrickNotify(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial, which copies the three ids in after this constructor returns.
      super(builder);
    }
    /**
     * All three ids start at zero; used for DEFAULT_INSTANCE and by the parsing constructor.
     */
    private TrickNotify() {
      fromUid_ = 0L;
      trickId_ = 0L;
      partyId_ = 0L;
    }

    /**
     * As in SendTrickReq, the empty set is returned and fields with unrecognized tags are not
     * kept.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Tags follow (number << 3) | 0 for varints: field 1 gives 8, field 3 gives 24, field 5 gives
     * 40. Tags 16 and 32, for the unused numbers 2 and 4, fall to default and are skipped; a
     * SendTrickReq encoding read here would put its trick_id into fromUid and drop its party_id.
     */
    private TrickNotify(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      boolean done = false;
      try {
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 marks the end of input and finishes the message.
          case 0:
            done = true;
            break;
          default: {
            // false from skipField means an end-group tag, which ends this message too.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            // Last value wins if tag 8 repeats; uint64 values of 2^63 or more become negative
            // longs.
            fromUid_ = input.readUInt64();
            break;
          }
          case 24: {

            // Field 3 sits at tag 24, not 16, because the shift by 3 multiplies the field number
            // by 8.
            trickId_ = input.readUInt64();
            break;
          }
          case 40: {

            // Field 5 gives tag 40 by the same rule.
            partyId_ = input.readUInt64();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message rides on the exception for Builder.mergeFrom to recover.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Wraps stream errors into the protocol exception type, with the partial message attached.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
    getDescriptor() {
    // Entry 1 of the file's message types, assigned in the outer static block.
    return AuvTrick.trickNotifyDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Resolves reflective access by the three names listed for this type in the outer static
    // block, once on first use.
    return AuvTrick.trickNotifyFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            AuvTrick.TrickNotify.class, AuvTrick.TrickNotify.Builder.class);
  }

  /**
   * Field number constants match the parse tags: 1, 3 and 5 shifted left by 3 give 8, 24 and 40.
   */
  public static final int FROM_UID_FIELD_NUMBER = 1;
  private long fromUid_;
  /**
   * <code>uint64 from_uid = 1;</code>
   */
  @Override
  public long getFromUid() {
    return fromUid_;
  }

  public static final int TRICK_ID_FIELD_NUMBER = 3;
  private long trickId_;
  /**
   * <code>uint64 trick_id = 3;</code>
   */
  @Override
  public long getTrickId() {
    return trickId_;
  }

  public static final int PARTY_ID_FIELD_NUMBER = 5;
  private long partyId_;
  /**
   * <code>uint64 party_id = 5;</code>
   */
  @Override
  public long getPartyId() {
    return partyId_;
  }

  /**
   * -1 unknown, 1 initialized; 0 is never stored, as there is nothing required.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Always true and cached after the first call.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Each zero field is omitted; fields are written in ascending field-number order 1, 3, 5.
    if (fromUid_ != 0L) {
      output.writeUInt64(1, fromUid_);
    }
    if (trickId_ != 0L) {
      output.writeUInt64(3, trickId_);
    }
    if (partyId_ != 0L) {
      output.writeUInt64(5, partyId_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 until first computed; the message is immutable, so the cached size stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (fromUid_ != 0L) {
      // With all three ids below 128, each field costs 1 tag byte and 1 value byte, so the whole
      // message is 6 bytes; all zeros gives 0.
      size += CodedOutputStream
        .computeUInt64Size(1, fromUid_);
    }
    if (trickId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(3, trickId_);
    }
    if (partyId_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(5, partyId_);
    }
    // Stored for later calls and for writers that need the size before writing.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Other types go to the superclass comparison.
    if (!(obj instanceof AuvTrick.TrickNotify)) {
      return super.equals(obj);
    }
    AuvTrick.TrickNotify other = (AuvTrick.TrickNotify) obj;

    // All three ids must match; unknown fields do not take part.
    boolean result = true;
    result = result && (getFromUid()
        == other.getFromUid());
    result = result && (getTrickId()
        == other.getTrickId());
    result = result && (getPartyId()
        == other.getPartyId());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 marks not yet computed, so a true hash of 0 is recomputed each time.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Same scheme as SendTrickReq, but with three field number and value pairs.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + FROM_UID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getFromUid());
    hash = (37 * hash) + TRICK_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getTrickId());
    hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getPartyId());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload uses PARSER; malformed bytes raise InvalidProtocolBufferException.
   */
  public static AuvTrick.TrickNotify parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AuvTrick.TrickNotify parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AuvTrick.TrickNotify parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AuvTrick.TrickNotify parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream variants let stream IOExceptions reach the caller unwrapped.
   */
  public static AuvTrick.TrickNotify parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static AuvTrick.TrickNotify parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length, then that many bytes; returns null when the stream is already at its
   * end.
   */
  public static AuvTrick.TrickNotify parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static AuvTrick.TrickNotify parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static AuvTrick.TrickNotify parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static AuvTrick.TrickNotify parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Fresh builder with defaults, not a copy of this message.
   */
  @Override
  public AuvTrick.TrickNotify.Builder newBuilderForType() { return newBuilder(); }
  public static AuvTrick.TrickNotify.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static AuvTrick.TrickNotify.Builder newBuilder(AuvTrick.TrickNotify prototype) {
    // Copies the nonzero fields of prototype into a new builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public AuvTrick.TrickNotify.Builder toBuilder() {
    // The default instance needs no merge because every field is zero.
    return this == DEFAULT_INSTANCE
        ? new AuvTrick.TrickNotify.Builder() : new AuvTrick.TrickNotify.Builder().mergeFrom(this);
  }

  @Override
  protected AuvTrick.TrickNotify.Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    // Builder tied to a parent builder that receives its change notices.
    AuvTrick.TrickNotify.Builder builder = new AuvTrick.TrickNotify.Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.veltetro.TrickNotify}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<AuvTrick.TrickNotify.Builder> implements
      // @@protoc_insertion_point(builder_implements:com.veltetro.TrickNotify)
      AuvTrick.TrickNotifyOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvTrick.trickNotifyDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Shares the message's accessor table so reflection covers the builder too.
      return AuvTrick.trickNotifyFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AuvTrick.TrickNotify.class, AuvTrick.TrickNotify.Builder.class);
    }

    // Construct using com.veltetro.flashchat.proto.trick.AuvTrick.TrickNotify.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      // The parent gets notified through onChanged on each later change.
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (AuvTrick.TrickNotify.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public AuvTrick.TrickNotify.Builder clear() {
      // Resets shared builder state, then all three ids to zero.
      super.clear();
      fromUid_ = 0L;

      trickId_ = 0L;

      partyId_ = 0L;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return AuvTrick.trickNotifyDescriptor;
    }

    @Override
    public AuvTrick.TrickNotify getDefaultInstanceForType() {
      return AuvTrick.TrickNotify.getDefaultInstance();
    }

    @Override
    public AuvTrick.TrickNotify build() {
      // Never throws here, since isInitialized always returns true.
      AuvTrick.TrickNotify result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public AuvTrick.TrickNotify buildPartial() {
      // The three longs are copied, so the builder can be changed or reused afterwards without
      // affecting the result.
      AuvTrick.TrickNotify result = new AuvTrick.TrickNotify(this);
      result.fromUid_ = fromUid_;
      result.trickId_ = trickId_;
      result.partyId_ = partyId_;
      onBuilt();
      return result;
    }

    @Override
    public AuvTrick.TrickNotify.Builder clone() {
      return super.clone();
    }
    @Override
    public AuvTrick.TrickNotify.Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      // Reflective overrides narrow the return type only; the superclass works through the
      // accessor table.
      return super.setField(field, value);
    }
    @Override
    public AuvTrick.TrickNotify.Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public AuvTrick.TrickNotify.Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public AuvTrick.TrickNotify.Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index,
        Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public AuvTrick.TrickNotify.Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public AuvTrick.TrickNotify.Builder mergeFrom(Message other) {
      // Typed merge for TrickNotify; any other Message is merged reflectively.
      if (other instanceof AuvTrick.TrickNotify) {
        return mergeFrom((AuvTrick.TrickNotify)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public AuvTrick.TrickNotify.Builder mergeFrom(AuvTrick.TrickNotify other) {
      // Default instance: nothing to merge, and no onChanged call.
      if (other == AuvTrick.TrickNotify.getDefaultInstance()) return this;
      // Only nonzero values are copied, so merging cannot reset an id to zero; the clear methods
      // do that.
      if (other.getFromUid() != 0L) {
        setFromUid(other.getFromUid());
      }
      if (other.getTrickId() != 0L) {
        setTrickId(other.getTrickId());
      }
      if (other.getPartyId() != 0L) {
        setPartyId(other.getPartyId());
      }
      // Tells a parent builder about the change.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public AuvTrick.TrickNotify.Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Parses and merges; on failure the partial message from the exception is merged in finally
      // before the exception is rethrown, keeping whatever was read.
      AuvTrick.TrickNotify parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AuvTrick.TrickNotify) e.getUnfinishedMessage();
        // Gives back the stream's IOException if there was one, else the protocol exception.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Builder copy of from_uid, copied into the message by buildPartial.
     */
    private long fromUid_ ;
    /**
     * <code>uint64 from_uid = 1;</code>
     */
    @Override
    public long getFromUid() {
      return fromUid_;
    }
    /**
     * <code>uint64 from_uid = 1;</code>
     */
    public AuvTrick.TrickNotify.Builder setFromUid(long value) {
      
      // Any long is stored; negative values stand for large uint64 values.
      fromUid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 from_uid = 1;</code>
     */
    public AuvTrick.TrickNotify.Builder clearFromUid() {
      
      // Zero means writeTo will omit field 1.
      fromUid_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Builder copy of trick_id, written as field 3.
     */
    private long trickId_ ;
    /**
     * <code>uint64 trick_id = 3;</code>
     */
    @Override
    public long getTrickId() {
      return trickId_;
    }
    /**
     * <code>uint64 trick_id = 3;</code>
     */
    public AuvTrick.TrickNotify.Builder setTrickId(long value) {
      
      // Stored as given and reported to a parent through onChanged.
      trickId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 trick_id = 3;</code>
     */
    public AuvTrick.TrickNotify.Builder clearTrickId() {
      
      // After clearing, the built message omits field 3.
      trickId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Builder copy of party_id, written as field 5.
     */
    private long partyId_ ;
    /**
     * <code>uint64 party_id = 5;</code>
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }
    /**
     * <code>uint64 party_id = 5;</code>
     */
    public AuvTrick.TrickNotify.Builder setPartyId(long value) {
      
      // Stored as given, like the other setters.
      partyId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 party_id = 5;</code>
     */
    public AuvTrick.TrickNotify.Builder clearPartyId() {
      
      // After clearing, the built message omits field 5.
      partyId_ = 0L;
      onChanged();
      return this;
    }
    /**
     * Unknown fields given here are discarded.
     */
    @Override
    public final AuvTrick.TrickNotify.Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    /**
     * Merging unknown fields is ignored as well.
     */
    @Override
    public final AuvTrick.TrickNotify.Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:com.veltetro.TrickNotify)
  }

  // @@protoc_insertion_point(class_scope:com.veltetro.TrickNotify)
  private static final AuvTrick.TrickNotify DEFAULT_INSTANCE;
  static {
    // Single all-zero instance; builders and merges compare against it by identity.
    DEFAULT_INSTANCE = new AuvTrick.TrickNotify();
  }

  public static AuvTrick.TrickNotify getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Sole parser for this type; parsePartialFrom runs the parsing constructor.
   */
  private static final Parser<TrickNotify>
      PARSER = new AbstractParser<TrickNotify>() {
    @Override
    public TrickNotify parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new TrickNotify(input, extensionRegistry);
    }
  };

  /**
   * Static access to the same parser, for code that takes a Parser.
   */
  public static Parser<TrickNotify> parser() {
    return PARSER;
  }

  @Override
  public Parser<TrickNotify> getParserForType() {
    return PARSER;
  }

  @Override
  public AuvTrick.TrickNotify getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

  /**
   * One descriptor and one accessor table per message, each assigned once in the static block
   * below and read by the messages and their builders.
   */
  private static final Descriptors.Descriptor
    sendTrickReqDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable sendTrickReqFieldAccessorTable;
  private static final Descriptors.Descriptor
    trickNotifyDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable trickNotifyFieldAccessorTable;

  /**
   * File-level descriptor, set by the assigner callback in the static block.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the assigner callback instead of directly in the
   * static block.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor data for the whole file, passed to the descriptor builder as is and
    // not read anywhere else.
    String[] descriptorData = {
      "\n\030com.veltetro.trick.proto\022\014com.veltetro\"2" +
      "\n\014SendTrickReq\022\020\n\010trick_id\030\001 \001(\004\022\020\n\010par" +
      "ty_id\030\002 \001(\004\"C\n\013TrickNotify\022\020\n\010from_uid\030" +
      "\001 \001(\004\022\020\n\010trick_id\030\003 \001(\004\022\020\n\010party_id\030\005 \001" +
      "(\004B.\n\"com.veltetro.flashchat.proto.trickB" +
      "\010AuvTrickb\006proto3"
    };
    // The callback receives the built file descriptor and stores it; returning null means no
    // extension registry needs filling.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
      @Override
      public ExtensionRegistry assignDescriptors(
          Descriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    // The empty array means this file depends on no other descriptor files. This call must run
    // before the lookups below, which read descriptor through getDescriptor.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are looked up by position, 0 here and 1 below, so their order in the
    // descriptor data must match these assignments.
    sendTrickReqDescriptor =
      getDescriptor().getMessageTypes().get(0);
    // Camel-case field names in field order; the table later resolves them to methods such as
    // getTrickId and setTrickId on the message and builder, so renaming an accessor breaks
    // reflection.
    sendTrickReqFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        sendTrickReqDescriptor,
        new String[] { "TrickId", "PartyId", });
    // Position 1 is taken as TrickNotify.
    trickNotifyDescriptor =
      getDescriptor().getMessageTypes().get(1);
    // Three names for fields 1, 3 and 5, resolved to the TrickNotify accessors the same way.
    trickNotifyFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        trickNotifyDescriptor,
        new String[] { "FromUid", "TrickId", "PartyId", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
