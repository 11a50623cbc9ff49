/*
 * Wires a census-facilities fragment to its inflated layout by binding 101 view fields at once,
 * and gives back an object that later clears those same fields. The bind method finds each view by
 * resource id in the given source, casts it to the declared type of the matching target field, and
 * stores it directly on the fragment. It returns an InnerUnbinder that holds the fragment until
 * unbind() is called. Calling unbind() nulls every field that bind assigned, in the same order,
 * and then drops the fragment reference. A second unbind() on that object is rejected.
 */
package pk.gov.valletia.msis.views.school_info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

/**
 * Butter Knife view binder for CensusFacilitiesFragment. The bound type T may be a subclass of the
 * fragment, so a subclass still gets the base fragment's fields wired. Every assignment writes a
 * field straight onto the target, so each bound field must be reachable from this package and must
 * not be private.
 */
public class CensusFacilitiesFragment$$ViewBinder<T extends CensusFacilitiesFragment> implements ViewBinder<T> {
  /**
   * Binds in one straight pass, with no branches and no optional views. Each field takes two
   * calls. findRequiredView looks the id up in source and fails with an exception naming the field
   * if it is absent. castView then converts the result to the field's declared type and fails with
   * the same description if the view has a different class. If one lookup fails partway through,
   * the fields before it stay assigned and no unbinder is returned to the caller.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any view is looked up but only returned after all 101 fields
    // are set. A subclass that overrides createUnbinder therefore cannot observe a half-bound
    // target through the returned object.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup. It only carries the found view from findRequiredView
    // to castView and is overwritten on the next pair, so it holds no state between fields.
    View view;
    // The third argument is only a human-readable label for error messages. It must keep naming
    // the target field so that a failure points the maintainer at the right field.
    view = finder.findRequiredView(source, R.id.et_yes_no_building, "field 'et_yes_no_building'");
    // castView takes its result type from the field being assigned. Changing a field's declared
    // type in the fragment, for example from one widget class to another, changes what the cast
    // demands at runtime without any edit here.
    target.et_yes_no_building = finder.castView(view, R.id.et_yes_no_building, "field 'et_yes_no_building'");
    view = finder.findRequiredView(source, R.id.et_building_property_whom, "field 'et_building_property_whom'");
    target.et_building_property_whom = finder.castView(view, R.id.et_building_property_whom, "field 'et_building_property_whom'");
    view = finder.findRequiredView(source, R.id.et_established_place, "field 'et_established_place'");
    target.et_established_place = finder.castView(view, R.id.et_established_place, "field 'et_established_place'");
    view = finder.findRequiredView(source, R.id.et_construction_type, "field 'et_construction_type'");
    target.et_construction_type = finder.castView(view, R.id.et_construction_type, "field 'et_construction_type'");
    view = finder.findRequiredView(source, R.id.et_building_condition, "field 'et_building_condition'");
    target.et_building_condition = finder.castView(view, R.id.et_building_condition, "field 'et_building_condition'");
    // The kanal and marla inputs are bound as two separate fields for total area, and the
    // uncovered area below follows the same split. Nothing here combines or checks the two values.
    // Each field simply receives its own view.
    view = finder.findRequiredView(source, R.id.et_total_area_kanal, "field 'et_total_area_kanal'");
    target.et_total_area_kanal = finder.castView(view, R.id.et_total_area_kanal, "field 'et_total_area_kanal'");
    view = finder.findRequiredView(source, R.id.et_total_area_marla, "field 'et_total_area_marla'");
    target.et_total_area_marla = finder.castView(view, R.id.et_total_area_marla, "field 'et_total_area_marla'");
    view = finder.findRequiredView(source, R.id.et_constructed_area, "field 'et_constructed_area'");
    target.et_constructed_area = finder.castView(view, R.id.et_constructed_area, "field 'et_constructed_area'");
    view = finder.findRequiredView(source, R.id.et_uncovered_area_kanal, "field 'et_uncovered_area_kanal'");
    target.et_uncovered_area_kanal = finder.castView(view, R.id.et_uncovered_area_kanal, "field 'et_uncovered_area_kanal'");
    view = finder.findRequiredView(source, R.id.et_uncovered_area_marla, "field 'et_uncovered_area_marla'");
    target.et_uncovered_area_marla = finder.castView(view, R.id.et_uncovered_area_marla, "field 'et_uncovered_area_marla'");
    view = finder.findRequiredView(source, R.id.et_functional_classroom, "field 'et_functional_classroom'");
    target.et_functional_classroom = finder.castView(view, R.id.et_functional_classroom, "field 'et_functional_classroom'");
    view = finder.findRequiredView(source, R.id.et_total_nonclassrooms, "field 'et_total_nonclassrooms'");
    target.et_total_nonclassrooms = finder.castView(view, R.id.et_total_nonclassrooms, "field 'et_total_nonclassrooms'");
    view = finder.findRequiredView(source, R.id.et_dangerous_classrooms, "field 'et_dangerous_classrooms'");
    target.et_dangerous_classrooms = finder.castView(view, R.id.et_dangerous_classrooms, "field 'et_dangerous_classrooms'");
    view = finder.findRequiredView(source, R.id.et_dangerous_non_classrooms, "field 'et_dangerous_non_classrooms'");
    target.et_dangerous_non_classrooms = finder.castView(view, R.id.et_dangerous_non_classrooms, "field 'et_dangerous_non_classrooms'");
    view = finder.findRequiredView(source, R.id.et_under_construction_classrooms, "field 'et_under_construction_classrooms'");
    target.et_under_construction_classrooms = finder.castView(view, R.id.et_under_construction_classrooms, "field 'et_under_construction_classrooms'");
    view = finder.findRequiredView(source, R.id.et_total_classes_with_students, "field 'et_total_classes_with_students'");
    target.et_total_classes_with_students = finder.castView(view, R.id.et_total_classes_with_students, "field 'et_total_classes_with_students'");
    view = finder.findRequiredView(source, R.id.et_total_sections, "field 'et_total_sections'");
    target.et_total_sections = finder.castView(view, R.id.et_total_sections, "field 'et_total_sections'");
    view = finder.findRequiredView(source, R.id.et_sections_openair, "field 'et_sections_openair'");
    target.et_sections_openair = finder.castView(view, R.id.et_sections_openair, "field 'et_sections_openair'");
    view = finder.findRequiredView(source, R.id.et_yes_no_drinking_water, "field 'et_yes_no_drinking_water'");
    target.et_yes_no_drinking_water = finder.castView(view, R.id.et_yes_no_drinking_water, "field 'et_yes_no_drinking_water'");
    // A layout container is bound here alongside the input next to it. Because the field's
    // declared type drives the cast, this field receives whatever container class the fragment
    // declares for it. If the layout file uses a different container class for this id, the cast
    // fails when binding, not later.
    view = finder.findRequiredView(source, R.id.drinkingWaterSourceLayout, "field 'drinkingWaterSourceLayout'");
    target.drinkingWaterSourceLayout = finder.castView(view, R.id.drinkingWaterSourceLayout, "field 'drinkingWaterSourceLayout'");
    view = finder.findRequiredView(source, R.id.et_source_drinking_water, "field 'et_source_drinking_water'");
    target.et_source_drinking_water = finder.castView(view, R.id.et_source_drinking_water, "field 'et_source_drinking_water'");
    view = finder.findRequiredView(source, R.id.et_yes_no_electricity, "field 'et_yes_no_electricity'");
    target.et_yes_no_electricity = finder.castView(view, R.id.et_yes_no_electricity, "field 'et_yes_no_electricity'");
    // Label views are bound as ordinary required fields. If a layout variant leaves a label out,
    // binding stops here with an exception rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.electricitySourceReasonLabelView, "field 'electricitySourceReasonLabelView'");
    target.electricitySourceReasonLabelView = finder.castView(view, R.id.electricitySourceReasonLabelView, "field 'electricitySourceReasonLabelView'");
    view = finder.findRequiredView(source, R.id.et_source_reason_electricity, "field 'et_source_reason_electricity'");
    target.et_source_reason_electricity = finder.castView(view, R.id.et_source_reason_electricity, "field 'et_source_reason_electricity'");
    view = finder.findRequiredView(source, R.id.et_yes_no_toilet, "field 'et_yes_no_toilet'");
    target.et_yes_no_toilet = finder.castView(view, R.id.et_yes_no_toilet, "field 'et_yes_no_toilet'");
    view = finder.findRequiredView(source, R.id.toiletDetailsLayout, "field 'toiletDetailsLayout'");
    target.toiletDetailsLayout = finder.castView(view, R.id.toiletDetailsLayout, "field 'toiletDetailsLayout'");
    view = finder.findRequiredView(source, R.id.et_total_toilets, "field 'et_total_toilets'");
    target.et_total_toilets = finder.castView(view, R.id.et_total_toilets, "field 'et_total_toilets'");
    view = finder.findRequiredView(source, R.id.et_usable_toilets, "field 'et_usable_toilets'");
    target.et_usable_toilets = finder.castView(view, R.id.et_usable_toilets, "field 'et_usable_toilets'");
    view = finder.findRequiredView(source, R.id.et_need_repairing_toilets, "field 'et_need_repairing_toilets'");
    target.et_need_repairing_toilets = finder.castView(view, R.id.et_need_repairing_toilets, "field 'et_need_repairing_toilets'");
    view = finder.findRequiredView(source, R.id.et_for_teachers_toilets, "field 'et_for_teachers_toilets'");
    target.et_for_teachers_toilets = finder.castView(view, R.id.et_for_teachers_toilets, "field 'et_for_teachers_toilets'");
    // The boundary-wall group repeats the pattern of a yes/no field, then a container, then a
    // detail input, as the toilet and drinking-water groups do above. Each member is still looked
    // up independently by its own id.
    view = finder.findRequiredView(source, R.id.et_yes_no_boundarywall, "field 'et_yes_no_boundarywall'");
    target.et_yes_no_boundarywall = finder.castView(view, R.id.et_yes_no_boundarywall, "field 'et_yes_no_boundarywall'");
    view = finder.findRequiredView(source, R.id.boundaryWallStateLayout, "field 'boundaryWallStateLayout'");
    target.boundaryWallStateLayout = finder.castView(view, R.id.boundaryWallStateLayout, "field 'boundaryWallStateLayout'");
    view = finder.findRequiredView(source, R.id.et_state_boundary_wall, "field 'et_state_boundary_wall'");
    target.et_state_boundary_wall = finder.castView(view, R.id.et_state_boundary_wall, "field 'et_state_boundary_wall'");
    view = finder.findRequiredView(source, R.id.et_yes_no_mainGate, "field 'et_yes_no_mainGate'");
    target.et_yes_no_mainGate = finder.castView(view, R.id.et_yes_no_mainGate, "field 'et_yes_no_mainGate'");
    view = finder.findRequiredView(source, R.id.et_yes_no_sewerage, "field 'et_yes_no_sewerage'");
    target.et_yes_no_sewerage = finder.castView(view, R.id.et_yes_no_sewerage, "field 'et_yes_no_sewerage'");
    view = finder.findRequiredView(source, R.id.et_yes_no_playing_ground, "field 'et_yes_no_playing_ground'");
    target.et_yes_no_playing_ground = finder.castView(view, R.id.et_yes_no_playing_ground, "field 'et_yes_no_playing_ground'");
    view = finder.findRequiredView(source, R.id.et_security_arrangments, "field 'et_security_arrangments'");
    target.et_security_arrangments = finder.castView(view, R.id.et_security_arrangments, "field 'et_security_arrangments'");
    // The seven checkbox fields that follow are all required. Adding a sport option means adding a
    // view with a new id to the layout, a field to the fragment, a pair of lines here, and a
    // matching null assignment in unbind(T).
    view = finder.findRequiredView(source, R.id.cb_cricket, "field 'cb_cricket'");
    target.cb_cricket = finder.castView(view, R.id.cb_cricket, "field 'cb_cricket'");
    view = finder.findRequiredView(source, R.id.cb_football, "field 'cb_football'");
    target.cb_football = finder.castView(view, R.id.cb_football, "field 'cb_football'");
    view = finder.findRequiredView(source, R.id.cb_hockey, "field 'cb_hockey'");
    target.cb_hockey = finder.castView(view, R.id.cb_hockey, "field 'cb_hockey'");
    view = finder.findRequiredView(source, R.id.cb_badminton, "field 'cb_badminton'");
    target.cb_badminton = finder.castView(view, R.id.cb_badminton, "field 'cb_badminton'");
    view = finder.findRequiredView(source, R.id.cb_volley, "field 'cb_volley'");
    target.cb_volley = finder.castView(view, R.id.cb_volley, "field 'cb_volley'");
    view = finder.findRequiredView(source, R.id.cb_table_tennis, "field 'cb_table_tennis'");
    target.cb_table_tennis = finder.castView(view, R.id.cb_table_tennis, "field 'cb_table_tennis'");
    view = finder.findRequiredView(source, R.id.cb_other, "field 'cb_other'");
    target.cb_other = finder.castView(view, R.id.cb_other, "field 'cb_other'");
    view = finder.findRequiredView(source, R.id.et_teachers_with_furniture, "field 'et_teachers_with_furniture'");
    target.et_teachers_with_furniture = finder.castView(view, R.id.et_teachers_with_furniture, "field 'et_teachers_with_furniture'");
    view = finder.findRequiredView(source, R.id.et_students_with_furniture, "field 'et_students_with_furniture'");
    target.et_students_with_furniture = finder.castView(view, R.id.et_students_with_furniture, "field 'et_students_with_furniture'");
    view = finder.findRequiredView(source, R.id.et_yes_no_library, "field 'et_yes_no_library'");
    target.et_yes_no_library = finder.castView(view, R.id.et_yes_no_library, "field 'et_yes_no_library'");
    // Two separate containers are bound for the library group, one for the state input and one for
    // the book-count input. Code in the fragment can therefore show or hide each container
    // independently.
    view = finder.findRequiredView(source, R.id.libraryStateLayout, "field 'libraryStateLayout'");
    target.libraryStateLayout = finder.castView(view, R.id.libraryStateLayout, "field 'libraryStateLayout'");
    view = finder.findRequiredView(source, R.id.libraryBooksCountLayout, "field 'libraryBooksCountLayout'");
    target.libraryBooksCountLayout = finder.castView(view, R.id.libraryBooksCountLayout, "field 'libraryBooksCountLayout'");
    view = finder.findRequiredView(source, R.id.et_library_state, "field 'et_library_state'");
    target.et_library_state = finder.castView(view, R.id.et_library_state, "field 'et_library_state'");
    view = finder.findRequiredView(source, R.id.et_library_book_count, "field 'et_library_book_count'");
    target.et_library_book_count = finder.castView(view, R.id.et_library_book_count, "field 'et_library_book_count'");
    view = finder.findRequiredView(source, R.id.et_yes_no_laboratory, "field 'et_yes_no_laboratory'");
    target.et_yes_no_laboratory = finder.castView(view, R.id.et_yes_no_laboratory, "field 'et_yes_no_laboratory'");
    // The science laboratory group binds one container, five yes/no views and five apparatus
    // views. Each is required, so the layout must define all eleven ids even if some are hidden at
    // runtime.
    view = finder.findRequiredView(source, R.id.scienceLaboratoryInfoLayout, "field 'scienceLaboratoryInfoLayout'");
    target.scienceLaboratoryInfoLayout = finder.castView(view, R.id.scienceLaboratoryInfoLayout, "field 'scienceLaboratoryInfoLayout'");
    view = finder.findRequiredView(source, R.id.isPhysicLabYesNoView, "field 'isPhysicLabYesNoView'");
    target.isPhysicLabYesNoView = finder.castView(view, R.id.isPhysicLabYesNoView, "field 'isPhysicLabYesNoView'");
    view = finder.findRequiredView(source, R.id.isBilogoyLabYesNoView, "field 'isBilogoyLabYesNoView'");
    target.isBilogoyLabYesNoView = finder.castView(view, R.id.isBilogoyLabYesNoView, "field 'isBilogoyLabYesNoView'");
    view = finder.findRequiredView(source, R.id.isChemistryLabYesNoView, "field 'isChemistryLabYesNoView'");
    target.isChemistryLabYesNoView = finder.castView(view, R.id.isChemistryLabYesNoView, "field 'isChemistryLabYesNoView'");
    view = finder.findRequiredView(source, R.id.isEconomicsLabYesNoView, "field 'isEconomicsLabYesNoView'");
    target.isEconomicsLabYesNoView = finder.castView(view, R.id.isEconomicsLabYesNoView, "field 'isEconomicsLabYesNoView'");
    view = finder.findRequiredView(source, R.id.isCombinedLabYesNoView, "field 'isCombinedLabYesNoView'");
    target.isCombinedLabYesNoView = finder.castView(view, R.id.isCombinedLabYesNoView, "field 'isCombinedLabYesNoView'");
    // The apparatus views are bound in the same subject order as the yes/no views just above them.
    // This keeps the binding and clearing lists easy to compare pair by pair when editing.
    view = finder.findRequiredView(source, R.id.physicsLablApparatusView, "field 'physicsLablApparatusView'");
    target.physicsLablApparatusView = finder.castView(view, R.id.physicsLablApparatusView, "field 'physicsLablApparatusView'");
    view = finder.findRequiredView(source, R.id.biologyLablApparatusView, "field 'biologyLablApparatusView'");
    target.biologyLablApparatusView = finder.castView(view, R.id.biologyLablApparatusView, "field 'biologyLablApparatusView'");
    view = finder.findRequiredView(source, R.id.chemistryLablApparatusView, "field 'chemistryLablApparatusView'");
    target.chemistryLablApparatusView = finder.castView(view, R.id.chemistryLablApparatusView, "field 'chemistryLablApparatusView'");
    view = finder.findRequiredView(source, R.id.economicsLablApparatusView, "field 'economicsLablApparatusView'");
    target.economicsLablApparatusView = finder.castView(view, R.id.economicsLablApparatusView, "field 'economicsLablApparatusView'");
    view = finder.findRequiredView(source, R.id.combinedLablApparatusView, "field 'combinedLablApparatusView'");
    target.combinedLablApparatusView = finder.castView(view, R.id.combinedLablApparatusView, "field 'combinedLablApparatusView'");
    view = finder.findRequiredView(source, R.id.et_yes_no_computer_lab, "field 'et_yes_no_computer_lab'");
    target.et_yes_no_computer_lab = finder.castView(view, R.id.et_yes_no_computer_lab, "field 'et_yes_no_computer_lab'");
    // Three containers for the computer-lab group are bound before the inputs they hold. The order
    // of lookups here has no effect on the result, because each lookup is independent of the
    // others.
    view = finder.findRequiredView(source, R.id.totalComputersLayout, "field 'totalComputersLayout'");
    target.totalComputersLayout = finder.castView(view, R.id.totalComputersLayout, "field 'totalComputersLayout'");
    view = finder.findRequiredView(source, R.id.studentsInCompClassLayout, "field 'studentsInCompClassLayout'");
    target.studentsInCompClassLayout = finder.castView(view, R.id.studentsInCompClassLayout, "field 'studentsInCompClassLayout'");
    view = finder.findRequiredView(source, R.id.internetInCompLabLayout, "field 'internetInCompLabLayout'");
    target.internetInCompLabLayout = finder.castView(view, R.id.internetInCompLabLayout, "field 'internetInCompLabLayout'");
    // The resource id here is et_total_computer, but the field and its error label use
    // et_total_computers. Searching the layout by the field name will not find this view. Search
    // by the id passed to findRequiredView instead.
    view = finder.findRequiredView(source, R.id.et_total_computer, "field 'et_total_computers'");
    target.et_total_computers = finder.castView(view, R.id.et_total_computer, "field 'et_total_computers'");
    view = finder.findRequiredView(source, R.id.et_students_in_computer_class, "field 'et_students_in_computer_class'");
    target.et_students_in_computer_class = finder.castView(view, R.id.et_students_in_computer_class, "field 'et_students_in_computer_class'");
    view = finder.findRequiredView(source, R.id.et_yes_no_internet, "field 'et_yes_no_internet'");
    target.et_yes_no_internet = finder.castView(view, R.id.et_yes_no_internet, "field 'et_yes_no_internet'");
    // The council group binds seven numeric inputs before their meetings label. The lookups here
    // do not check any relation between the total and the individual member counts.
    view = finder.findRequiredView(source, R.id.et_total_meetings_school_council, "field 'et_total_meetings_school_council'");
    target.et_total_meetings_school_council = finder.castView(view, R.id.et_total_meetings_school_council, "field 'et_total_meetings_school_council'");
    view = finder.findRequiredView(source, R.id.et_total_members_school_council, "field 'et_total_members_school_council'");
    target.et_total_members_school_council = finder.castView(view, R.id.et_total_members_school_council, "field 'et_total_members_school_council'");
    view = finder.findRequiredView(source, R.id.et_male_members_school_council, "field 'et_male_members_school_council'");
    target.et_male_members_school_council = finder.castView(view, R.id.et_male_members_school_council, "field 'et_male_members_school_council'");
    view = finder.findRequiredView(source, R.id.et_female_members_school_council, "field 'et_female_members_school_council'");
    target.et_female_members_school_council = finder.castView(view, R.id.et_female_members_school_council, "field 'et_female_members_school_council'");
    view = finder.findRequiredView(source, R.id.et_parents_members_school_council, "field 'et_parents_members_school_council'");
    target.et_parents_members_school_council = finder.castView(view, R.id.et_parents_members_school_council, "field 'et_parents_members_school_council'");
    view = finder.findRequiredView(source, R.id.et_teachers_members_school_council, "field 'et_teachers_members_school_council'");
    target.et_teachers_members_school_council = finder.castView(view, R.id.et_teachers_members_school_council, "field 'et_teachers_members_school_council'");
    view = finder.findRequiredView(source, R.id.et_general_members_school_council, "field 'et_general_members_school_council'");
    target.et_general_members_school_council = finder.castView(view, R.id.et_general_members_school_council, "field 'et_general_members_school_council'");
    // The eight label views from here onward are bound as separate fields from the inputs that
    // follow them. Code elsewhere can therefore change a label without touching its input.
    view = finder.findRequiredView(source, R.id.councilMeetingsLabelView, "field 'councilMeetingsLabelView'");
    target.councilMeetingsLabelView = finder.castView(view, R.id.councilMeetingsLabelView, "field 'councilMeetingsLabelView'");
    view = finder.findRequiredView(source, R.id.ftfCurrentAmountLabelView, "field 'ftfCurrentAmountLabelView'");
    target.ftfCurrentAmountLabelView = finder.castView(view, R.id.ftfCurrentAmountLabelView, "field 'ftfCurrentAmountLabelView'");
    view = finder.findRequiredView(source, R.id.ftfAddedAmountLabelView, "field 'ftfAddedAmountLabelView'");
    target.ftfAddedAmountLabelView = finder.castView(view, R.id.ftfAddedAmountLabelView, "field 'ftfAddedAmountLabelView'");
    view = finder.findRequiredView(source, R.id.officialFtfLabelView, "field 'officialFtfLabelView'");
    target.officialFtfLabelView = finder.castView(view, R.id.officialFtfLabelView, "field 'officialFtfLabelView'");
    view = finder.findRequiredView(source, R.id.nonOfficialFtfLabelView, "field 'nonOfficialFtfLabelView'");
    target.nonOfficialFtfLabelView = finder.castView(view, R.id.nonOfficialFtfLabelView, "field 'nonOfficialFtfLabelView'");
    view = finder.findRequiredView(source, R.id.ftfAmountSpentLabelView, "field 'ftfAmountSpentLabelView'");
    target.ftfAmountSpentLabelView = finder.castView(view, R.id.ftfAmountSpentLabelView, "field 'ftfAmountSpentLabelView'");
    view = finder.findRequiredView(source, R.id.nsbStartingBalanceLabelView, "field 'nsbStartingBalanceLabelView'");
    target.nsbStartingBalanceLabelView = finder.castView(view, R.id.nsbStartingBalanceLabelView, "field 'nsbStartingBalanceLabelView'");
    view = finder.findRequiredView(source, R.id.nsbCurrentBalanceLabelView, "field 'nsbCurrentBalanceLabelView'");
    target.nsbCurrentBalanceLabelView = finder.castView(view, R.id.nsbCurrentBalanceLabelView, "field 'nsbCurrentBalanceLabelView'");
    // Each amount and balance input is bound on its own. The starting and current total-balance
    // fields are plain views here and are not computed from the cash and bank fields.
    view = finder.findRequiredView(source, R.id.et_current_ftf_amount, "field 'et_current_ftf_amount'");
    target.et_current_ftf_amount = finder.castView(view, R.id.et_current_ftf_amount, "field 'et_current_ftf_amount'");
    view = finder.findRequiredView(source, R.id.et_total_added_ftf_amount, "field 'et_total_added_ftf_amount'");
    target.et_total_added_ftf_amount = finder.castView(view, R.id.et_total_added_ftf_amount, "field 'et_total_added_ftf_amount'");
    view = finder.findRequiredView(source, R.id.et_officially_added_sc_amount, "field 'et_officially_added_sc_amount'");
    target.et_officially_added_sc_amount = finder.castView(view, R.id.et_officially_added_sc_amount, "field 'et_officially_added_sc_amount'");
    view = finder.findRequiredView(source, R.id.et_non_officially_added_sc_amount, "field 'et_non_officially_added_sc_amount'");
    target.et_non_officially_added_sc_amount = finder.castView(view, R.id.et_non_officially_added_sc_amount, "field 'et_non_officially_added_sc_amount'");
    view = finder.findRequiredView(source, R.id.et_total_expended_ftf_amount, "field 'et_total_expended_ftf_amount'");
    target.et_total_expended_ftf_amount = finder.castView(view, R.id.et_total_expended_ftf_amount, "field 'et_total_expended_ftf_amount'");
    // The field names spell staring rather than starting, and the ids match them exactly. Renaming
    // either the field or the id alone would break the lookup or the assignment.
    view = finder.findRequiredView(source, R.id.et_nsb_staring_cash_balance, "field 'et_nsb_staring_cash_balance'");
    target.et_nsb_staring_cash_balance = finder.castView(view, R.id.et_nsb_staring_cash_balance, "field 'et_nsb_staring_cash_balance'");
    view = finder.findRequiredView(source, R.id.et_nsb_staring_bank_balance, "field 'et_nsb_staring_bank_balance'");
    target.et_nsb_staring_bank_balance = finder.castView(view, R.id.et_nsb_staring_bank_balance, "field 'et_nsb_staring_bank_balance'");
    view = finder.findRequiredView(source, R.id.et_nsb_staring_total_balance, "field 'et_nsb_staring_total_balance'");
    target.et_nsb_staring_total_balance = finder.castView(view, R.id.et_nsb_staring_total_balance, "field 'et_nsb_staring_total_balance'");
    view = finder.findRequiredView(source, R.id.et_nsb_current_cash_balance, "field 'et_nsb_current_cash_balance'");
    target.et_nsb_current_cash_balance = finder.castView(view, R.id.et_nsb_current_cash_balance, "field 'et_nsb_current_cash_balance'");
    view = finder.findRequiredView(source, R.id.et_nsb_current_bank_balance, "field 'et_nsb_current_bank_balance'");
    target.et_nsb_current_bank_balance = finder.castView(view, R.id.et_nsb_current_bank_balance, "field 'et_nsb_current_bank_balance'");
    view = finder.findRequiredView(source, R.id.et_nsb_current_total_balance, "field 'et_nsb_current_total_balance'");
    target.et_nsb_current_total_balance = finder.castView(view, R.id.et_nsb_current_total_balance, "field 'et_nsb_current_total_balance'");
    // The five yes/no fields for ece are the last bound and the last cleared. New fields are
    // easiest to audit when they are added at the end of both lists.
    view = finder.findRequiredView(source, R.id.et_yes_no_ece_room, "field 'et_yes_no_ece_room'");
    target.et_yes_no_ece_room = finder.castView(view, R.id.et_yes_no_ece_room, "field 'et_yes_no_ece_room'");
    view = finder.findRequiredView(source, R.id.et_yes_no_ece_room_construction, "field 'et_yes_no_ece_room_construction'");
    target.et_yes_no_ece_room_construction = finder.castView(view, R.id.et_yes_no_ece_room_construction, "field 'et_yes_no_ece_room_construction'");
    view = finder.findRequiredView(source, R.id.et_yes_no_ece_equipment, "field 'et_yes_no_ece_equipment'");
    target.et_yes_no_ece_equipment = finder.castView(view, R.id.et_yes_no_ece_equipment, "field 'et_yes_no_ece_equipment'");
    view = finder.findRequiredView(source, R.id.et_yes_no_ece_teachers, "field 'et_yes_no_ece_teachers'");
    target.et_yes_no_ece_teachers = finder.castView(view, R.id.et_yes_no_ece_teachers, "field 'et_yes_no_ece_teachers'");
    view = finder.findRequiredView(source, R.id.et_yes_no_ece_caregiver, "field 'et_yes_no_ece_caregiver'");
    target.et_yes_no_ece_caregiver = finder.castView(view, R.id.et_yes_no_ece_caregiver, "field 'et_yes_no_ece_caregiver'");
    // The unbinder is returned only after every lookup has succeeded, so a caller that receives it
    // can assume all 101 fields are non-null until unbind() runs.
    return unbinder;
  }

  /**
   * Hook for subclasses of this binder. Overriding it lets a subclass return its own InnerUnbinder
   * that clears extra fields. Such an override should still pass target through, because unbind()
   * depends on the stored reference.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment between bind and unbind. It is static, so it keeps no link to the
   * binder instance that created it, only to the target passed in.
   */
  protected static class InnerUnbinder<T extends CensusFacilitiesFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind(). After that it is null, and a second
     * call is caught by that null.
     */
    private T target;

    /**
     * Protected so that only this binder and its subclasses create unbinders. The constructor does
     * not check target, so a null here would make the first unbind() throw.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so subclasses can extend what gets cleared only through unbind(T) and cannot skip the
     * guard or the clearing of the stored reference.
     */
    @Override public final void unbind() {
      // Rejects a second unbind() instead of silently doing nothing. A caller that unbinds twice,
      // for example from two teardown paths, gets an exception on the second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Field clearing happens before the reference is dropped. Reversing these two steps would
      // pass null to unbind(T), which dereferences target at once.
      unbind(target);
      // Dropping the reference lets the fragment be collected even if this unbinder object is
      // still held somewhere. It also arms the double-unbind check above.
      target = null;
    }

    /**
     * Clears the same fields that bind assigned, in the same order. A field added to bind but not
     * here would keep its view reference after unbinding. An override should call this method so
     * the base fields are still cleared.
     */
    protected void unbind(T target) {
      // Only fields are nulled here. The views themselves and their listeners are not modified, so
      // any state the fragment set on them stays on those view objects.
      target.et_yes_no_building = null;
      target.et_building_property_whom = null;
      target.et_established_place = null;
      target.et_construction_type = null;
      target.et_building_condition = null;
      target.et_total_area_kanal = null;
      target.et_total_area_marla = null;
      target.et_constructed_area = null;
      target.et_uncovered_area_kanal = null;
      target.et_uncovered_area_marla = null;
      target.et_functional_classroom = null;
      target.et_total_nonclassrooms = null;
      target.et_dangerous_classrooms = null;
      target.et_dangerous_non_classrooms = null;
      target.et_under_construction_classrooms = null;
      target.et_total_classes_with_students = null;
      target.et_total_sections = null;
      target.et_sections_openair = null;
      target.et_yes_no_drinking_water = null;
      target.drinkingWaterSourceLayout = null;
      target.et_source_drinking_water = null;
      target.et_yes_no_electricity = null;
      target.electricitySourceReasonLabelView = null;
      target.et_source_reason_electricity = null;
      target.et_yes_no_toilet = null;
      target.toiletDetailsLayout = null;
      target.et_total_toilets = null;
      target.et_usable_toilets = null;
      target.et_need_repairing_toilets = null;
      target.et_for_teachers_toilets = null;
      target.et_yes_no_boundarywall = null;
      target.boundaryWallStateLayout = null;
      target.et_state_boundary_wall = null;
      target.et_yes_no_mainGate = null;
      target.et_yes_no_sewerage = null;
      target.et_yes_no_playing_ground = null;
      target.et_security_arrangments = null;
      // The checkbox fields are cleared just as the input fields are. Code that reads their
      // checked state after unbind() will hit a null field.
      target.cb_cricket = null;
      target.cb_football = null;
      target.cb_hockey = null;
      target.cb_badminton = null;
      target.cb_volley = null;
      target.cb_table_tennis = null;
      target.cb_other = null;
      target.et_teachers_with_furniture = null;
      target.et_students_with_furniture = null;
      target.et_yes_no_library = null;
      target.libraryStateLayout = null;
      target.libraryBooksCountLayout = null;
      target.et_library_state = null;
      target.et_library_book_count = null;
      target.et_yes_no_laboratory = null;
      target.scienceLaboratoryInfoLayout = null;
      target.isPhysicLabYesNoView = null;
      target.isBilogoyLabYesNoView = null;
      target.isChemistryLabYesNoView = null;
      target.isEconomicsLabYesNoView = null;
      target.isCombinedLabYesNoView = null;
      target.physicsLablApparatusView = null;
      target.biologyLablApparatusView = null;
      target.chemistryLablApparatusView = null;
      target.economicsLablApparatusView = null;
      target.combinedLablApparatusView = null;
      target.et_yes_no_computer_lab = null;
      target.totalComputersLayout = null;
      target.studentsInCompClassLayout = null;
      target.internetInCompLabLayout = null;
      // This clears the field whose view was found under the id et_total_computer. The clearing
      // list uses field names only, so the id mismatch above does not matter here.
      target.et_total_computers = null;
      target.et_students_in_computer_class = null;
      target.et_yes_no_internet = null;
      target.et_total_meetings_school_council = null;
      target.et_total_members_school_council = null;
      target.et_male_members_school_council = null;
      target.et_female_members_school_council = null;
      target.et_parents_members_school_council = null;
      target.et_teachers_members_school_council = null;
      target.et_general_members_school_council = null;
      target.councilMeetingsLabelView = null;
      target.ftfCurrentAmountLabelView = null;
      target.ftfAddedAmountLabelView = null;
      target.officialFtfLabelView = null;
      target.nonOfficialFtfLabelView = null;
      target.ftfAmountSpentLabelView = null;
      target.nsbStartingBalanceLabelView = null;
      target.nsbCurrentBalanceLabelView = null;
      target.et_current_ftf_amount = null;
      target.et_total_added_ftf_amount = null;
      target.et_officially_added_sc_amount = null;
      target.et_non_officially_added_sc_amount = null;
      target.et_total_expended_ftf_amount = null;
      target.et_nsb_staring_cash_balance = null;
      target.et_nsb_staring_bank_balance = null;
      target.et_nsb_staring_total_balance = null;
      target.et_nsb_current_cash_balance = null;
      target.et_nsb_current_bank_balance = null;
      target.et_nsb_current_total_balance = null;
      target.et_yes_no_ece_room = null;
      target.et_yes_no_ece_room_construction = null;
      target.et_yes_no_ece_equipment = null;
      target.et_yes_no_ece_teachers = null;
      // The last assignment matches the last binding, so both lists end at the same field.
      // Checking the last entries of each list is a quick test that a newly added field was put
      // into both.
      target.et_yes_no_ece_caregiver = null;
    }
  }
}
