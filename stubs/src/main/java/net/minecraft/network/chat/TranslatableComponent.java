// Stand-in for Minecraft's net.minecraft.network.chat.TranslatableComponent: a translation key with arguments (no language loaded: the key itself is the text, %s filled from the arguments).
package net.minecraft.network.chat;

import java.util.Arrays;

public class TranslatableComponent extends BaseComponent {
    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key) {
        this(key, new Object[0]);
    }

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String m_131328_() {
        return key;
    }

    public Object[] m_131329_() {
        return args;
    }

    @Override
    public String m_6111_() {
        StringBuilder text = new StringBuilder();
        int next = 0;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            // Only plain %s is filled; Minecraft's TranslatableComponent also handles %% and
            // positional forms such as %1$s.
            if (c == '%' && i + 1 < key.length() && key.charAt(i + 1) == 's' && next < args.length) {
                Object arg = args[next++];
                text.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
                i++;
            } else {
                text.append(c);
            }
        }
        return text.toString();
    }

    @Override
    public TranslatableComponent m_6879_() {
        return new TranslatableComponent(key, args);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableComponent t && t.key.equals(key) && Arrays.equals(t.args, args)
                && t.m_7383_().equals(m_7383_()) && t.f_130578_.equals(f_130578_);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "TranslatableComponent{key='" + key + "', args=" + Arrays.toString(args) + ", style=" + m_7383_() + "}";
    }
}
