/*
 * Stand-in for Forge's mod loader: reads every META-INF/mods.toml on the class path, scans the
 * classes in the same folder, constructs each @Mod class whose id is declared there, registers
 * the @Mod.EventBusSubscriber classes for this Dist on the MOD or FORGE bus and loads each mod's
 * English lang file into Component.
 */
package net.minecraftforge.fml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    public static final Dist DIST = Dist.CLIENT;
    public static final EventBus MOD_BUS = new EventBus();

    private ModLoader() {
    }

    public static void load() throws IOException, ReflectiveOperationException, URISyntaxException {
        MOD_BUS.clear();
        MinecraftForge.EVENT_BUS.clear();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path file = Path.of(toml.toURI()), root = file.getParent().getParent();
            List<String> modIds = modIds(Files.readAllLines(file));
            List<String> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.map(path -> root.relativize(path).toString()).filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), ".")).toList();
            }
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && !modIds.contains(mod.value()))
                    throw new IllegalStateException("Mod " + mod.value() + " is not declared in " + toml);
                if (mod != null) type.getConstructor().newInstance();
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(DIST)) continue;
                EventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS;
                for (Method method : type.getMethods())
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) bus.register(method);
            }
            for (String modId : modIds) {
                try (InputStream lang = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                    if (lang != null) Component.LANG.putAll(new Gson().<Map<String, String>>fromJson(
                            new InputStreamReader(lang, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
        }
    }

    /**
     * The modId of each [[mods]] table; the ids under [[dependencies.*]] are not mods of this file.
     */
    private static List<String> modIds(List<String> lines) {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        for (String line : lines) {
            line = line.trim();
            // Any table header ends the [[mods]] section, and only a modId written on one line
            // with a quoted value counts.
            if (line.startsWith("[")) inMods = line.equals("[[mods]]");
            else if (inMods && line.matches("modId\\s*=\\s*\"[^\"]+\"")) ids.add(line.substring(line.indexOf('"') + 1, line.length() - 1));
        }
        return ids;
    }
}
