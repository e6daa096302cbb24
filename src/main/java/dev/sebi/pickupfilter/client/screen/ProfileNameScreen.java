package dev.sebi.pickupfilter.client.screen;

import dev.sebi.pickupfilter.config.FilterProfile;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Asks for a profile name in one text field, prefilled when renaming. Done hands the typed name
 * to the callback and returns to the parent; Cancel and Escape return without calling it.
 */
public class ProfileNameScreen extends Screen {

    private final Screen parent;
    private final String initialName;
    private final Consumer<String> onDone;
    private EditBox nameBox;

    public ProfileNameScreen(Screen parent, Component title, String initialName, Consumer<String> onDone) {
        super(title);
        this.parent = parent;
        this.initialName = initialName;
        this.onDone = onDone;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int cy = height / 2;

        // Keeps the typed name when a resize rebuilds the widgets.
        String name = nameBox != null ? nameBox.getValue() : initialName;
        nameBox = new EditBox(font, cx - 100, cy - 20, 200, 20, Component.translatable("field.pickupfilter.profile_name"));
        // FilterProfile cuts longer names anyway; the field stops there already.
        nameBox.setMaxLength(FilterProfile.MAX_NAME_LENGTH);
        nameBox.setValue(name);
        addRenderableWidget(nameBox);
        setInitialFocus(nameBox);

        addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.done"), btn -> {
            onDone.accept(nameBox.getValue());
            onClose();
        }).bounds(cx - 100, cy + 10, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("button.pickupfilter.cancel"), btn -> onClose())
                .bounds(cx + 2, cy + 10, 98, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        context.centeredText(font, title, width / 2, height / 2 - 40, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Escape and Cancel end here without onDone; Done calls onDone first.
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
