/*
 * Looks up localized strings in a ResourceBundle, using the constants of the nested enum as keys.
 * getLangString asks the bundle for the constant's name(), so the spelling of each constant is the
 * bundle key, and its position in the enum plays no part. The method accepts any Enum, not only
 * ResourceKeys. A failed lookup returns a text marker instead of throwing: "?" plus the key when
 * no bundle is given, and "??" plus the key when the bundle lacks the entry. No state is kept
 * between calls, because the caller passes the bundle every time, so changing language means
 * passing a different bundle.
 */
package de.garvilor.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Hilfklasse zum Umgang mit lokalisierten Ressourcen. <br>
 * <br>
 * Stellt Keys als Enum-Werte bereit und liefert Einträge zum aktuellen Sprachbundle.
 */
public final class ResourceBundleUtils {

    /**
     * Die Schreibweise der Keys muss mit den Keys im Resource-Bundle übereinstimmen.
     */
    public enum ResourceKeys {
        /**
         * Each constant's name() is the exact, case-sensitive key handed to
         * ResourceBundle.getString. Renaming a constant here therefore turns its lookup into a
         * "??"-prefixed marker unless the bundle entry is renamed to match.
         */
        yes,
        no,
        /**
         * Constants are looked up by name only, and getLangString never reads ordinal().
         * Reordering or inserting constants anywhere in this list does not change which bundle
         * entry an existing constant returns.
         */
        cont,
        warning,
        error,
        /**
         * The constant called name is an enum field and does not clash with the inherited
         * Enum.name() method. name.name() returns "name", which is the bundle key it resolves to.
         */
        name,
        abbrev,
        save,
        load,

        /**
         * Hauptmenü
         */
        menu_file,
        /**
         * Underscores are part of the key. menu_new is looked up as the literal string "menu_new",
         * so a bundle that stores it under a differently punctuated key returns "??menu_new"
         * instead.
         */
        menu_new,
        menu_open,
        menu_save,
        menu_save_as,
        menu_calculate,
        menu_calculate_start,
        menu_calculate_prepare,
        menu_quit,
        menu_help,
        menu_manual,
        menu_about,
        menu_lang,
        menu_settings,
        menu_axisrange,
        menu_units,

        inputlistitem_scenario,
        inputlistitem_geo,

        /**
         * Numbered constants such as center_tab1 to center_tab4 are unrelated keys as far as the
         * lookup is concerned. Each needs its own bundle entry, and a missing center_tab3 affects
         * only that one string.
         */
        center_tab1,
        center_tab2,
        center_tab3,
        center_tab4,

        input_list,
        output_list,

        help_manual_title,

        /**
         * Knöpfe
         */
        btn_ok,
        /**
         * Button keys resolve independently of every other key. There is no fallback from one key
         * to a similarly named one, so a missing btn_* entry is not filled from any other entry.
         */
        btn_abort,
        btn_prev,
        btn_next,
        btn_select,

        /**
         * Neues Fenster
         */
        menu_window_new_title,
        /**
         * Take a bundle that contains menu_window_new_title but not menu_window_new_lbl1. The
         * first returns the translated text and the second returns "??menu_window_new_lbl1", so
         * one missing entry never makes the other lookups fail.
         */
        menu_window_new_lbl1,
        menu_window_new_lbl2,
        menu_window_new_rbtn1,
        menu_window_new_rbtn2,

        /**
         * Einstellungen
         */
        menu_settings_lbl1,
        menu_settings_lbl2,

        /**
         * Eingabe: Szenario
         */
        input_card_scenario_title,
        input_card_scenario_description,
        input_card_scenario_lbl1,
        input_card_scenario_lbl2,
        input_card_scenario_lbl3,
        input_card_scenario_rbtn1,
        input_card_scenario_rbtn2,

        /**
         * Eingabe: Geometrie
         */
        input_card_geometrie_title,
        /**
         * input_card_geometrie_lbl1 through lbl8 are eight separate constants. A bundle that
         * covers this group needs eight matching label entries, plus the btn, layer and comment
         * keys that follow.
         */
        input_card_geometrie_lbl1,
        input_card_geometrie_lbl2,
        input_card_geometrie_lbl3,
        input_card_geometrie_lbl4,
        input_card_geometrie_lbl5,
        input_card_geometrie_lbl6,
        input_card_geometrie_lbl7,
        input_card_geometrie_lbl8,
        input_card_geometrie_btn1,
        input_card_geometrie_btn2,
        input_card_geometrie_rootlayer,
        input_card_geometrie_mainlayer,
        input_card_geometrie_secondarylayer,
        input_card_geometrie_comment1,
        input_card_geometrie_comment2,

        /**
         * Eingabe: Residence
         */
        input_card_residence_title,
        input_card_residence_lbl1,
        input_card_residence_lbl2,
        input_card_residence_lbl3,
        input_card_residence_lbl4,
        input_card_residence_rbtn1,
        input_card_residence_rbtn2,
        input_card_residence_btn,

        /**
         * Eingabe: Zeitliches Verhalten
         */
        input_card_timeproperty_title,
        input_card_timeproperty_lbl1,
        input_card_timeproperty_lbl2,
        input_card_timeproperty_rbtn1,
        input_card_timeproperty_rbtn2,
        input_card_timeproperty_tcol1,
        input_card_timeproperty_tcol2,
        input_card_timeproperty_tcol3,

        /**
         * Eingabe: Bodeneigenschaften
         */
        input_card_groundproperty_title,
        input_card_groundproperty_tcol1,
        input_card_groundproperty_tcol2,
        input_card_groundproperty_tcol3,
        input_card_groundproperty_tcol4,
        input_card_groundproperty_tcol5,
        input_card_groundproperty_tcol6,

        /**
         * Eingabe: Materialkatalog
         */
        input_card_catalog_title,
        input_card_catalog_lbl1,
        input_card_catalog_lbl2,
        /**
         * Keys with an inner segment, such as input_card_catalog_pol_tcol1 and
         * input_card_catalog_sur_tcol1, are distinct strings. The lookup does no splitting on
         * underscores, so the pol and sur series each need entries of their own.
         */
        input_card_catalog_pol_tcol1,
        input_card_catalog_pol_tcol2,
        input_card_catalog_pol_tcol3,
        input_card_catalog_pol_tcol4,
        input_card_catalog_pol_tcol5,
        input_card_catalog_pol_tcol6,
        input_card_catalog_sur_tcol1,
        input_card_catalog_sur_tcol2,
        input_card_catalog_sur_tcol3,
        input_card_catalog_sur_tcol4,

        /**
         * Eingabe: Korngröße
         */
        input_card_grainsize_title,
        input_card_grainsize_lbl1,
        input_card_grainsize_lbl2,
        input_card_grainsize_lbl3,
        input_card_grainsize_lbl4,
        input_card_grainsize_lbl5,
        input_card_grainsize_rbtn1,
        input_card_grainsize_rbtn2,
        input_card_grainsize_tcol1,
        input_card_grainsize_tcol2,
        input_card_grainsize_tcol3,
        input_card_grainsize_tcol4,
        input_card_grainsize_litho_tcol1,
        input_card_grainsize_litho_tcol2,
        input_card_grainsize_litho_tcol3,
        input_card_grainsize_litho_tcol4,
        input_card_grainsize_litho_tcol5,
        input_card_grainsize_litho_tcol6,
        input_card_grainsize_litho_tcol7,
        input_card_grainsize_material1,
        input_card_grainsize_material2,
        input_card_grainsize_material3,
        input_card_grainsize_material4,

        /**
         * Eingabe: Zusammensetzung
         */
        input_card_composition_din1,
        input_card_composition_din2,
        input_card_composition_din3,
        input_card_composition_din4,
        input_card_composition_din5,
        input_card_composition_din6,
        input_card_composition_din7,
        input_card_composition_din8,
        input_card_composition_din9,
        input_card_composition_din10,
        input_card_composition_din11,
        input_card_composition_din12,
        input_card_composition_din13,
        input_card_composition_din14,
        input_card_composition_din15,
        input_card_composition_din16,
        input_card_composition_title,
        input_card_composition_lbl1,
        input_card_composition_lbl2,
        input_card_composition_lbl3,
        /**
         * tcollast, trowfirst and trowlast are keys like any other. getLangString gives them no
         * special treatment beyond the name lookup.
         */
        input_card_composition_tcollast,
        input_card_composition_trowfirst,
        input_card_composition_trowlast,

        /**
         * Eingabe: Hydraulik
         */
        input_card_hydraulic_title,
        input_card_hydraulic_lbl1,
        input_card_hydraulic_tcol1,
        input_card_hydraulic_tcol2,
        input_card_hydraulic_tcol3,
        input_card_hydraulic_tcol4,
        input_card_hydraulic_tcol5,

        /**
         * Eingabe: Randbedingungen Strömung
         */
        input_card_bflow_title,
        input_card_bflow_lbl1,
        input_card_bflow_lbl2,
        input_card_bflow_lbl3,
        input_card_bflow_rbtn1,
        input_card_bflow_rbtn2,
        input_card_bflow_rbtn3,

        /**
         * Eingabe: Randbedingungen Transport
         */
        input_card_btransport_title,
        input_card_btransport_lbl1,
        input_card_btransport_lbl2,
        input_card_btransport_lbl3,
        input_card_btransport_lbl4,
        input_card_btransport_lbl5,
        input_card_btransport_lbl6,
        input_card_btransport_lbl7,
        input_card_btransport_lbl8,
        input_card_btransport_rbtn1,
        input_card_btransport_rbtn2,
        input_card_btransport_rbtn3,
        input_card_btransport_rbtn4,
        input_card_btransport_rbtn5,
        input_card_btransport_rbtn6,
        input_card_btransport_rbtn7,
        input_card_btransport_rbtn8,
        input_card_btransport_rbtn9,
        input_card_btransport_tcol1,
        input_card_btransport_tcol2,
        input_card_btransport_tcol3,
        input_card_btransport_btn,

        /**
         * Eingabe: Bioabbau
         */
        input_card_bio_title,
        input_card_bio_lbl1,
        input_card_bio_lbl2,
        input_card_bio_lbl3,
        input_card_bio_tcol1,
        input_card_bio_tcol2,
        input_card_bio_tcol3,
        input_card_bio_tcol4,
        input_card_bio_tcol5,
        input_card_bio_tcol6,
        input_card_bio_tcol7,
        input_card_bio_tcol8,
        input_card_bio_comment_line1,
        input_card_bio_comment_line2,
        input_card_bio_comment_line3,
        input_card_bio_comment_line4,
        input_card_bio_comment_line5,

        /**
         * Eingabe: Sorption
         */
        input_card_sorption_title,
        input_card_sorption_lbl1,
        input_card_sorption_lbl2,
        input_card_sorption_lbl3,
        input_card_sorption_lbl4,
        input_card_sorption_lbl5,
        input_card_sorption_lbl6,
        input_card_sorption_lbl7,
        input_card_sorption_rbtn1,
        input_card_sorption_rbtn2,
        input_card_sorption_rbtn3,
        input_card_sorption_rbtn4,
        input_card_sorption_rbtn5,
        input_card_sorption_rbtn6,
        input_card_sorption_tcol1,
        input_card_sorption_tcol2,
        input_card_sorption_tcol3,
        input_card_sorption_tcol4,
        input_card_sorption_tcol5,
        input_card_sorption_tcol6,
        /**
         * input_card_sorption_comment_line1and2short is its own key, separate from comment_line1
         * and comment_line2. A bundle that has both line entries but lacks this one returns
         * "??input_card_sorption_comment_line1and2short" for it. The solubilization,
         * adsolubilization and monomerelayer groups repeat the same key shape under their own
         * prefixes, so each prefix needs its own full set of entries.
         */
        input_card_sorption_comment_line1and2short,
        input_card_sorption_comment_line1,
        input_card_sorption_comment_line2,
        input_card_sorption_comment_line3,
        input_card_sorption_comment_line4,
        input_card_sorption_comment_line5,
        input_card_sorption_comment_line6,

        /**
         * Eingabe: Solubilisierung
         */
        input_card_solubilization_title,
        input_card_solubilization_lbl1,
        input_card_solubilization_lbl2,
        input_card_solubilization_lbl3,
        input_card_solubilization_lbl4,
        input_card_solubilization_lbl5,
        input_card_solubilization_lbl6,
        input_card_solubilization_lbl7,
        input_card_solubilization_rbtn1,
        input_card_solubilization_rbtn2,
        input_card_solubilization_rbtn3,
        input_card_solubilization_rbtn4,
        input_card_solubilization_rbtn5,
        input_card_solubilization_rbtn6,
        input_card_solubilization_tcol1,
        input_card_solubilization_tcol2,
        input_card_solubilization_tcol3,
        input_card_solubilization_tcol4,
        input_card_solubilization_tcol5,
        input_card_solubilization_tcol6,
        input_card_solubilization_comment_line1and2short,
        input_card_solubilization_comment_line1,
        input_card_solubilization_comment_line2,
        input_card_solubilization_comment_line3,
        input_card_solubilization_comment_line4,
        input_card_solubilization_comment_line5,
        input_card_solubilization_comment_line6,

        /**
         * Eingabe: Adsolubilisierung
         */
        input_card_adsolubilization_title,
        input_card_adsolubilization_lbl1,
        input_card_adsolubilization_lbl2,
        input_card_adsolubilization_lbl3,
        input_card_adsolubilization_lbl4,
        input_card_adsolubilization_lbl5,
        input_card_adsolubilization_lbl6,
        input_card_adsolubilization_lbl7,
        input_card_adsolubilization_rbtn1,
        input_card_adsolubilization_rbtn2,
        input_card_adsolubilization_rbtn3,
        input_card_adsolubilization_rbtn4,
        input_card_adsolubilization_rbtn5,
        input_card_adsolubilization_rbtn6,
        input_card_adsolubilization_tcol1,
        input_card_adsolubilization_tcol2,
        input_card_adsolubilization_tcol3,
        input_card_adsolubilization_tcol4,
        input_card_adsolubilization_tcol5,
        input_card_adsolubilization_tcol6,
        input_card_adsolubilization_comment_line1and2short,
        input_card_adsolubilization_comment_line1,
        input_card_adsolubilization_comment_line2,
        input_card_adsolubilization_comment_line3,
        input_card_adsolubilization_comment_line4,
        input_card_adsolubilization_comment_line5,
        input_card_adsolubilization_comment_line6,

        /**
         * Eingabe: Monomerelayer
         */
        input_card_monomerelayer_title,
        input_card_monomerelayer_lbl1,
        input_card_monomerelayer_lbl2,
        input_card_monomerelayer_lbl3,
        input_card_monomerelayer_lbl4,
        input_card_monomerelayer_lbl5,
        input_card_monomerelayer_lbl6,
        input_card_monomerelayer_lbl7,
        input_card_monomerelayer_rbtn1,
        input_card_monomerelayer_rbtn2,
        input_card_monomerelayer_rbtn3,
        input_card_monomerelayer_rbtn4,
        input_card_monomerelayer_rbtn5,
        input_card_monomerelayer_rbtn6,
        input_card_monomerelayer_tcol1,
        input_card_monomerelayer_tcol2,
        input_card_monomerelayer_tcol3,
        input_card_monomerelayer_tcol4,
        input_card_monomerelayer_tcol5,
        input_card_monomerelayer_tcol6,
        input_card_monomerelayer_comment_line1and2short,
        input_card_monomerelayer_comment_line1,
        input_card_monomerelayer_comment_line2,
        input_card_monomerelayer_comment_line3,
        input_card_monomerelayer_comment_line4,
        input_card_monomerelayer_comment_line5,
        input_card_monomerelayer_comment_line6,

        /**
         * Eingabe: Weitere Parameter
         */
        input_card_more_title,
        input_card_more_lbl1,
        input_card_more_lbl2,
        input_card_more_tm_lbl1,
        input_card_more_tm_lbl2,
        input_card_more_tm_lbl3,
        input_card_more_tm_lbl4,
        input_card_more_tm_lbl5,
        input_card_more_kg_lbl1,
        input_card_more_kg_lbl2,
        input_card_more_ps_lbl1,
        /**
         * Keys ending in ttip, such as input_card_more_ps_lbl1ttip, are looked up separately from
         * the label key they follow. No suffix is added at lookup time, so each needs a bundle
         * entry of its own.
         */
        input_card_more_ps_lbl1ttip,
        input_card_more_ps_lbl2,
        input_card_more_ps_lbl2ttip,
        input_card_more_id_lbl1,
        input_card_more_id_lbl2,
        input_card_more_id_lbl2ttip,
        input_card_more_ida_lbl1,
        input_card_more_ida_lbl2,
        input_card_more_ida_lbl3,
        input_card_more_ida_lbl4,
        input_card_more_ida_lbl3ttip,
        input_card_more_ida_lbl4ttip,
        input_card_more_ipd_lbl1,
        input_card_more_ipd_lbl2,
        input_card_more_ipd_lbl3,
        input_card_more_ipd_lbl4,
        input_card_more_ipd_lbl5,
        input_card_more_ipd_lbl6,
        input_card_more_ipd_lbl7,
        input_card_more_ipd_lbl8,
        input_card_more_ipd_lbl9,
        input_card_more_ipd_lbl10,
        input_card_more_ipd_lbl5ttip,
        input_card_more_ipd_lbl6ttip,
        input_card_more_ipd_lbl10ttip,
        input_card_more_ba_lbl1,
        input_card_more_ba_lbl2,
        input_card_more_ba_lbl1ttip,
        input_card_more_ba_lbl2ttip,
        input_card_more_daus_lbl1,
        input_card_more_daus_lbl2,
        input_card_more_daus_lbl3,
        input_card_more_daus_lbl4,
        input_card_more_daus_lbl5,
        input_card_more_daus_lbl6,
        input_card_more_daus_lbl7,
        input_card_more_daus_lbl8,
        input_card_more_daus_lbl9,
        input_card_more_daus_lbl10,
        input_card_more_daus_lbl4ttip,
        /**
         * The cb_ka, cb_kds and cb_kdt series have six, six and three members. Only these exact
         * names are requested through this enum, so a bundle entry with a number outside those
         * ranges is never read by way of ResourceKeys.
         */
        input_card_more_daus_cb_ka1,
        input_card_more_daus_cb_ka2,
        input_card_more_daus_cb_ka3,
        input_card_more_daus_cb_ka4,
        input_card_more_daus_cb_ka5,
        input_card_more_daus_cb_ka6,
        input_card_more_daus_cb_kds1,
        input_card_more_daus_cb_kds2,
        input_card_more_daus_cb_kds3,
        input_card_more_daus_cb_kds4,
        input_card_more_daus_cb_kds5,
        input_card_more_daus_cb_kds6,
        input_card_more_daus_cb_kdt1,
        input_card_more_daus_cb_kdt2,
        input_card_more_daus_cb_kdt3,
        input_card_more_wp_lbl1,
        input_card_more_wp_lbl2,
        input_card_more_wp_lbl3,

        /**
         * Ausgabe
         */
        input_card_output_title,
        input_card_output_lbl1,
        input_card_output_lbl2,
        input_card_output_lbl3,
        input_card_output_tcol1,
        input_card_output_tcol2,
        input_card_output_tcol3,
        input_card_output_tcol4,

        /**
         * Geometry Tab Pane
         */
        geometry_tab_lbl1,
        geometry_tab_lbl2,
        geometry_tab_lbl3,
        geometry_tab_lbl4,
        geometry_tab_tcol1,
        geometry_tab_tcol2,
        geometry_tab_tcol3,
        geometry_tab_tcol4,
        geometry_tab_chartaxis,

        /**
         * Ausgabekarten
         */
        output_card_btc_title,
        output_card_profile_title,
        output_card_files_title,

        /**
         * Fehledialog beim Laden von Dateien
         */
        error_dialog_load_fileformat_line1,
        error_dialog_load_fileformat_line2,
        error_dialog_load_fileformat_line3,
        error_dialog_load_fileformat_filedescriptor,

        /**
         * Fehlerdialog wenn Datei nicht gefunden wurde
         */
        error_dialog_load_filepath_line1,
        error_dialog_load_filepath_line2,
        error_dialog_load_filepath_line3,
        error_dialog_load_filepath_line4,

        /**
         * Fehlerdialog beim erzeugen der Eingabedateien für FORTRAN
         */
        error_dialog_generate_fortranfile_line1,
        error_dialog_generate_fortranfile_line2,
        error_dialog_generate_fortranfile_line3,

        /**
         * Fehlerdialog wenn Datei bereits existiert
         */
        error_dialog_file_exists_line1,
        error_dialog_file_exists_line2,

        /**
         * Warndialog
         */
        warning_dialog_save_changes_line1,
        warning_dialog_save_changes_line2,
        warning_dialog_save_changes_option_yes,
        warning_dialog_save_changes_option_no,
        warning_dialog_overwrite_changes_line1,
        warning_dialog_overwrite_changes_line2,
        warning_dialog_overwrite_changes_line3,
        warning_dialog_overwrite_changes_option_yes,
        warning_dialog_overwrite_changes_option_no,
        warning_dialog_exit_line1,
        /**
         * This group has only a line1 constant, so through ResourceKeys only that single entry is
         * requested for this warning.
         */
        warning_dialog_din_mode_line1,
        warning_dialog_var_to_const_line1,
        warning_dialog_bc_transport_var_to_const_line1,

        /**
         * FORTRAN Code Logeinträge
         */
        fortran_log_start,
        fortran_log_abort,

        /**
         * BTC Ausgabedatei
         */
        results_btc_header1,
        results_btc_header2,
        results_btc_header3,

        /**
         * The x-axis constants ending in sec, min, hour, day, month, year and ls are seven
         * independent keys. The choice among them is made by whoever passes one to getLangString,
         * not in this class.
         */
        results_btc_xaxis_sec,
        results_btc_xaxis_min,
        results_btc_xaxis_hour,
        results_btc_xaxis_day,
        results_btc_xaxis_month,
        results_btc_xaxis_year,
        results_btc_xaxis_ls,
        results_btc_yaxis,
        results_btc_yaxis_ls,

        /**
         * Profile Ausgabedatei
         */
        results_profile_header1,
        results_profile_header2,
        results_profile_xaxis,
        results_profile_yaxis,

        /**
         * Hilfefenster
         */
        menu_window_help_title,
        menu_window_help_section1_title,
        menu_window_help_section1_phrase1,
        menu_window_help_section1_phrase2,
        menu_window_help_section1_phrase3,
        menu_window_help_section2_title,
        menu_window_help_section2_phrase1,
        menu_window_help_section2_phrase2,
        menu_window_help_section2_phrase3,
        menu_window_help_section3_title,
        menu_window_help_section3_line1,
        menu_window_help_section3_line2,
        menu_window_help_section3_line3,
        menu_window_help_section3_line4,
        menu_window_help_section3_line5,
        menu_window_help_section3_line6,
        menu_window_help_section3_line7,
        menu_window_help_section3_line8,
        menu_window_help_section3_line9,
        menu_window_help_section3_line10,
        menu_window_help_section4_title,
        menu_window_help_section4_line1,
        menu_window_help_section4_line2,
        menu_window_help_section4_line3,

        /**
         * Standardnamen
         */
        aquifer_material_default_name,
        material_default_name,
        grainsize_large_name,
        grainsize_medium_name,
        /**
         * The last constant has no trailing comma. Appending a constant means adding a comma after
         * grainsize_small_name, and the enum body ends here because no fields or methods follow
         * inside it.
         */
        grainsize_small_name
    }

    /**
     * This prefix covers the case where no bundle is passed at all. getLangString returns it
     * followed by the key, so passing ResourceKeys.save with a null bundle gives "?save".
     */
    private static final String INDICATOR_MISSING_RESOURCE = "?";
    /**
     * This prefix covers a bundle that is present but lacks the entry, as in "??btn_ok". "?" is
     * also the first character of "??", so a caller that tests startsWith("?") matches both cases.
     * To tell them apart, test startsWith("??") first.
     */
    private static final String INDICATOR_MISSING_KEY = "??";

    /**
     * Lädt einen einzelnen Eintrag aus der Ressourcenliste.
     *
     * @param bundle das aktuelle {@link ResourceBundle}
     * @param key der Eintrag
     *
     * @return eine Zeichenkette entsprechend der aktuellen Bundlesprache oder ein Fehlerhinweis mit {@link ResourceBundleUtils#INDICATOR_MISSING_RESOURCE} oder {@link ResourceBundleUtils#INDICATOR_MISSING_KEY} als Präfix
     */
    public static String getLangString(ResourceBundle bundle, Enum<?> key){

        // The null check picks one of the two markers before any lookup, so a null bundle never
        // reaches getString and never throws. key is not checked, so a null key gets through only
        // in the else branch.
        if(bundle != null) {
            try {
                // getString searches this bundle and then its parent chain for key.name(); for
                // ResourceKeys.menu_quit it asks for "menu_quit". A null key throws
                // NullPointerException from key.name() here. A found value that is not a String
                // raises ClassCastException, which the catch below does not handle.
                return bundle.getString(key.name());
            }
            catch (MissingResourceException e) {
                // MissingResourceException is turned into a marker, so callers receive a visible
                // string instead of an exception. The key is appended by string concatenation,
                // which uses toString(); for ResourceKeys this equals name() because the enum does
                // not override toString.
                return INDICATOR_MISSING_KEY + key;
            }
        }
        else {
            // Concatenation accepts a null key here and gives "?null" rather than an exception.
            // For any non-null key the result is "?" followed by its toString(), for example
            // "?error" for ResourceKeys.error.
            return INDICATOR_MISSING_RESOURCE + key;
        }
    }

}
