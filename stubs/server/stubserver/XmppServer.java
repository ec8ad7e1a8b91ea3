package stubserver;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's XMPP server, which cannot be had: XMPP on 127.0.0.1:5222 without TLS or compression.
 * SASL PLAIN takes the user id and an access token of the HTTP server; a message goes to its addressee's
 * available sessions, or waits until that user is next available; a group message (type groupchat, to
 * roomJid@anything) goes to the room's other members, until a member sends an unavailable presence to the room.
 * Every message body is archived for the roaming endpoints.
 */
final class XmppServer {
    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";

    private final StubServer server;
    private final ServerSocket listener;
    private final Set<Session> sessions = new HashSet<>();
    private final Map<String, List<Session>> available = new HashMap<>();
    private final Map<String, List<String>> offline = new HashMap<>();
    private final List<ChatRecord> archive = new ArrayList<>();

    /** A roaming endpoint's item: the body JSON, read count, message id and sequence number. */
    static final class ChatRecord {
        String message;
        int readCount;
        String messageId;
        long seqNo;
        transient String from, to;
        transient boolean group;
        transient Set<String> emptiedFor = new HashSet<>(); // the users who deleted or emptied it from their side
        transient long time = System.currentTimeMillis();
    }

    XmppServer(StubServer server) throws IOException {
        this.server = server;
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(StubServer.HOST, StubServer.XMPP_PORT));
        Thread accept = new Thread(() -> {
            try {
                while (true) new Session(listener.accept());
            } catch (IOException closed) {
                // stopped
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    synchronized void stop() {
        try {
            listener.close();
            for (Session session : sessions) session.socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The one-to-one messages between the user and another user, oldest first. */
    synchronized List<ChatRecord> chatMsgs(String userId, String otherId) {
        return archive.stream().filter(r -> between(r, userId, otherId) && !r.emptiedFor.contains(userId)).toList();
    }

    private static boolean between(ChatRecord r, String userId, String otherId) {
        return !r.group && (r.from.equals(userId) && r.to.equals(otherId) || r.from.equals(otherId) && r.to.equals(userId));
    }

    synchronized List<ChatRecord> roomMsgs(String userId, String roomJid) {
        return archive.stream().filter(r -> r.group && r.to.equals(roomJid) && !r.emptiedFor.contains(userId)).toList();
    }

    /** Takes a message out of the archive as userId sees it (a delete on one side). */
    synchronized void hide(String messageId, String userId) {
        for (ChatRecord r : archive) if (messageId.equals(r.messageId)) r.emptiedFor.add(userId);
    }

    /** Takes a message that userId sent out of the archive (a withdrawal); false if there is none. */
    synchronized boolean unarchive(String messageId, String userId) {
        return archive.removeIf(r -> r.messageId != null && r.messageId.equals(messageId) && r.from.equals(userId));
    }

    /** Empties the one-to-one messages of the two users: for both, or only as userId sees them. */
    synchronized void empty(String userId, String otherId, boolean both) {
        if (both) archive.removeIf(r -> between(r, userId, otherId));
        else for (ChatRecord r : archive) if (between(r, userId, otherId)) r.emptiedFor.add(userId);
    }

    /** Empties a room's messages sent up to a time, as userId sees them (that member's clear). */
    synchronized void emptyRoom(String userId, String roomJid, long time) {
        for (ChatRecord r : archive) if (r.group && r.to.equals(roomJid) && r.time <= time) r.emptiedFor.add(userId);
    }

    private synchronized void route(String userId, String stanza) {
        List<Session> to = available.get(userId);
        if (to == null) offline.computeIfAbsent(userId, k -> new ArrayList<>()).add(stanza);
        else for (Session session : to) session.send(stanza);
    }

    private synchronized void message(Session from, Element message) {
        String to = message.attrs.get("to");
        if (to == null) return;
        boolean group = "groupchat".equals(message.attrs.get("type"));
        message.attrs.put("from", group ? to + "/" + from.userId : from.jid);
        String local = to.substring(0, to.indexOf('@'));
        archive(from.userId, local, group, message);
        if (!group) route(local, message.toString());
        else for (String member : server.roomMembers.getOrDefault(local, Set.of())) {
            if (!member.equals(from.userId)) route(member, message.toString());
        }
    }

    /**
     * A message that the server itself sends in a user's name (a room notice, an invitation): to a
     * user, or to a room's readers (all its members, the sender too, when null: the sender's app
     * keeps no copy). Only what all members read is archived.
     */
    synchronized void post(String fromUserId, String to, boolean group, String id, String body, Set<String> readers) {
        String domain = (group ? "@muc." : "@") + StubServer.XMPP_DOMAIN;
        Element message = new Element("message", "to", to + domain, "type", group ? "groupchat" : "chat", "id", id,
                "from", group ? to + domain + "/" + fromUserId : fromUserId + "@" + StubServer.XMPP_DOMAIN);
        message.add(new Element("body").text(body));
        if (readers == null) archive(fromUserId, to, group, message);
        if (!group) route(to, message.toString());
        else for (String member : readers != null ? readers : server.roomMembers.getOrDefault(to, Set.of())) {
            route(member, message.toString());
        }
    }

    private void archive(String fromUserId, String local, boolean group, Element message) {
        Element body = message.child("body");
        if (body == null) return;
        ChatRecord record = new ChatRecord();
        record.message = body.text;
        record.messageId = message.attrs.get("id");
        record.seqNo = archive.size() + 1;
        record.from = fromUserId;
        record.to = local;
        record.group = group;
        archive.add(record);
    }

    private synchronized void becomeAvailable(Session session) {
        available.computeIfAbsent(session.userId, k -> new ArrayList<>()).add(session);
        List<String> waiting = offline.remove(session.userId);
        if (waiting != null) waiting.forEach(session::send);
    }

    private synchronized void ended(Session session) {
        sessions.remove(session);
        List<Session> list = available.get(session.userId);
        if (list != null && list.remove(session) && list.isEmpty()) available.remove(session.userId);
    }

    /** One client connection, read on its own thread. */
    private final class Session {
        final Socket socket;
        final Writer out;
        String userId, jid;
        boolean isAvailable;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            synchronized (XmppServer.this) {
                sessions.add(this);
            }
            Thread thread = new Thread(this::run);
            thread.setDaemon(true);
            thread.start();
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException gone) {
                // the reader sees the closed socket and ends the session
            }
        }

        private void run() {
            try (socket) {
                XmlReader in = new XmlReader(new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)));
                for (Element e = in.next(); e != null; e = in.next()) {
                    switch (e.name) {
                        case "stream:stream" -> open();
                        case "auth" -> auth(e);
                        case "iq" -> iq(e);
                        case "presence" -> {
                            if (jid != null) presence(e);
                        }
                        case "message" -> {
                            if (jid != null) message(this, e);
                        }
                        default -> { }
                    }
                }
                send("</stream:stream>");
            } catch (IOException ended) {
                // closed by the client or by stop()
            } finally {
                ended(this);
            }
        }

        /** The first available presence delivers the waiting messages; unavailable to a room leaves it. */
        private void presence(Element presence) {
            String to = presence.attrs.get("to");
            if (to == null && !isAvailable && !presence.attrs.containsKey("type")) {
                isAvailable = true;
                becomeAvailable(this);
            } else if (to != null && "unavailable".equals(presence.attrs.get("type"))) {
                server.roomMembers.getOrDefault(to.substring(0, to.indexOf('@')), new HashSet<>()).remove(userId);
            }
        }

        private void open() {
            Element features = new Element("stream:features");
            if (userId == null) {
                Element mechanisms = new Element("mechanisms", "xmlns", SASL);
                features.add(mechanisms.add(new Element("mechanism").text("PLAIN")));
            } else {
                features.add(new Element("bind", "xmlns", BIND))
                        .add(new Element("session", "xmlns", "urn:ietf:params:xml:ns:xmpp-session"));
            }
            send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                    + " xmlns:stream='http://etherx.jabber.org/streams' from='" + StubServer.XMPP_DOMAIN
                    + "' id='" + Integer.toHexString(hashCode()) + "' version='1.0' xml:lang='en'>" + features);
        }

        /** SASL PLAIN: authzid NUL user id NUL access token. */
        private void auth(Element auth) {
            String[] plain = new String(Base64.getDecoder().decode(auth.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
            if (plain.length == 3 && plain[1].equals(server.userIdOf(plain[2]))) {
                userId = plain[1];
                send(new Element("success", "xmlns", SASL).toString());
            } else {
                send(new Element("failure", "xmlns", SASL).add(new Element("not-authorized")).toString());
            }
        }

        private void iq(Element iq) {
            String type = iq.attrs.get("type");
            if (!"get".equals(type) && !"set".equals(type)) return;
            Element query = iq.children.isEmpty() ? new Element("none") : iq.children.get(0);
            Element reply = new Element("iq", "type", "result", "id", iq.attrs.get("id"));
            if (iq.attrs.containsKey("to")) reply.attrs.put("from", iq.attrs.get("to"));
            switch (userId == null ? "" : query.attrs.getOrDefault("xmlns", "")) {
                case BIND -> {
                    Element resource = query.child("resource");
                    jid = userId + "@" + StubServer.XMPP_DOMAIN + "/" + (resource == null ? hashCode() : resource.text);
                    reply.add(new Element("bind", "xmlns", BIND).add(new Element("jid").text(jid)));
                }
                case "jabber:iq:roster" -> reply.add(new Element("query", "xmlns", "jabber:iq:roster"));
                case "urn:ietf:params:xml:ns:xmpp-session", "urn:xmpp:ping" -> { }
                default -> {
                    reply.attrs.put("type", "error");
                    reply.add(query).add(new Element("error", "type", "cancel").add(
                            new Element("service-unavailable", "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas")));
                }
            }
            send(reply.toString());
        }
    }

    /** An XML element with its attributes, its text and its child elements. */
    static final class Element {
        final String name;
        final Map<String, String> attrs = new java.util.LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        Element(String name, String... attrPairs) {
            this.name = name;
            for (int i = 0; i < attrPairs.length; i += 2) attrs.put(attrPairs[i], attrPairs[i + 1]);
        }

        Element add(Element child) {
            children.add(child);
            return this;
        }

        Element text(String text) {
            this.text = text;
            return this;
        }

        Element child(String name) {
            return children.stream().filter(c -> c.name.equals(name)).findFirst().orElse(null);
        }

        @Override
        public String toString() {
            StringBuilder xml = new StringBuilder("<").append(name);
            attrs.forEach((k, v) -> xml.append(' ').append(k).append("='").append(escape(v)).append('\''));
            if (text.isEmpty() && children.isEmpty()) return xml.append("/>").toString();
            xml.append('>').append(escape(text));
            children.forEach(xml::append);
            return xml.append("</").append(name).append('>').toString();
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }
    }

    /** Reads an XMPP stream: the stream header, then one whole top-level element at a time. */
    static final class XmlReader {
        private final java.io.Reader in;

        XmlReader(java.io.Reader in) {
            this.in = in;
        }

        private int read() throws IOException {
            int c = in.read();
            if (c < 0) throw new EOFException();
            return c;
        }

        /** The next stream header or stanza; null when the stream closes. */
        Element next() throws IOException {
            while (true) {
                if (read() != '<') continue;
                int c = read();
                if (c == '?') {
                    while (read() != '>') { }
                } else {
                    return c == '/' ? null : element(c);
                }
            }
        }

        private Element element(int c) throws IOException {
            StringBuilder name = new StringBuilder();
            for (; c != '>' && c != '/' && !Character.isWhitespace(c); c = read()) name.append((char) c);
            Element e = new Element(name.toString());
            while (true) {
                while (Character.isWhitespace(c)) c = read();
                if (c == '/') {
                    read();
                    return e;
                }
                if (c == '>') break;
                StringBuilder attr = new StringBuilder();
                for (; c != '='; c = read()) attr.append((char) c);
                int quote = read();
                StringBuilder value = new StringBuilder();
                for (c = read(); c != quote; c = read()) value.append((char) c);
                e.attrs.put(attr.toString().trim(), unescape(value));
                c = read();
            }
            if (e.name.equals("stream:stream")) return e;
            StringBuilder text = new StringBuilder();
            while (true) {
                c = read();
                if (c != '<') {
                    text.append((char) c);
                } else if ((c = read()) == '/') {
                    while (read() != '>') { }
                    e.text = unescape(text);
                    return e;
                } else {
                    e.children.add(element(c));
                }
            }
        }

        private static String unescape(CharSequence s) {
            return s.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&apos;", "'").replace("&amp;", "&");
        }
    }
}
